package com.gs.gapp.metamodel.basic.options;

/**
 * An option that takes a string value.
 */
public class OptionDefinitionString extends OptionDefinition<String> {

	public OptionDefinitionString(String name) {
		super(name);
	}
}
