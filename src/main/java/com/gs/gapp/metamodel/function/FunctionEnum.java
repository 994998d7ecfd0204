/*
 * Names the five CRUD functions, and the parameter names they use, as plain strings.
 */
package com.gs.gapp.metamodel.function;

/**
 * The names of the CRUD functions and of their parameters.
 */
public enum FunctionEnum {
	/**
	 * READ_LIST's name is the camel-case "readList", while the other entries use a single
	 * lower-case word.
	 */
	DELETE("delete"), READ("read"), READ_LIST("readList"), UPDATE("update"), CREATE("create");

	/**
	 * These constants are names only; nothing here binds a name to a function.
	 */
	public static final String PARAM_NAME_ID = "id";
	public static final String PARAM_NAME_OFFSET = "offset";
	public static final String PARAM_NAME_LIMIT = "limit";
	public static final String PARAM_NAME_IDS = "ids";
	public static final String PARAM_NAME_ENTITY = "entity";
	public static final String PARAM_NAME_BEAN = "bean";

	private final String name;

	private FunctionEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
