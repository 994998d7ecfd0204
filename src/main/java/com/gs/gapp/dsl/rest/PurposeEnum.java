package com.gs.gapp.dsl.rest;

/**
 * The purpose of a function.
 */
public enum PurposeEnum {
	CREATE("create"), READ("read"), UPDATE("update"), DELETE("delete");

	private final String name;

	private PurposeEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * @return the entry of the given name, or null
	 */
	public static PurposeEnum getByName(String name) {
		for(PurposeEnum purpose : values()) {
			if(purpose.getName().equals(name)) {
				return purpose;
			}
		}
		return null;
	}
}
