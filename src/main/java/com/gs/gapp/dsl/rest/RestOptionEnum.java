package com.gs.gapp.dsl.rest;

/**
 * The REST options of a function.
 */
public enum RestOptionEnum {
	PURPOSE("Purpose"), IDEMPOTENT("Idempotent");

	private final String name;

	private RestOptionEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
