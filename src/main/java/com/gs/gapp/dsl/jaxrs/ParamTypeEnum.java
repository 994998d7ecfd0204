package com.gs.gapp.dsl.jaxrs;

/**
 * How a JAX-RS parameter is passed.
 */
public enum ParamTypeEnum {
	PATH_PARAM("PathParam"), QUERY_PARAM("QueryParam");

	private final String name;

	private ParamTypeEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
