/*
 * Pairs the EJB interfaces option with the name string it is written under.
 */
package com.gs.gapp.dsl.ejb;

/**
 * The EJB options.
 */
public enum EjbOptionEnum {
	EJB_INTERFACES("EjbInterfaces");

	private final String name;

	private EjbOptionEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
