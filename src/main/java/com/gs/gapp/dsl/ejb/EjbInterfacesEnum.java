package com.gs.gapp.dsl.ejb;

/**
 * The values of the EJB interfaces option.
 */
public enum EjbInterfacesEnum {
	LOCAL("Local");

	private final String name;

	private EjbInterfacesEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
