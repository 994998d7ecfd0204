package com.gs.gapp.metamodel.basic.options;

/**
 * An option that takes a boolean value.
 */
public class OptionDefinitionBoolean extends OptionDefinition<Boolean> {

	public OptionDefinitionBoolean(String name) {
		super(name);
	}
}
