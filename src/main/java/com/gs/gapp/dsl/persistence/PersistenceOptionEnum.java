package com.gs.gapp.dsl.persistence;

import com.gs.gapp.metamodel.basic.options.OptionDefinitionBoolean;

/**
 * The persistence options of an entity.
 */
public enum PersistenceOptionEnum {
	EXTERNALIZE("Externalize");

	/**
	 * Whether an entity is made available through functions.
	 */
	public static final OptionDefinitionBoolean OPTION_DEFINITION_EXTERNALIZE = new OptionDefinitionBoolean(EXTERNALIZE.getName());

	private final String name;

	private PersistenceOptionEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
