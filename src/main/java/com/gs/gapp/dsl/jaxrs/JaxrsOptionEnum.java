package com.gs.gapp.dsl.jaxrs;

import com.gs.gapp.metamodel.basic.options.OptionDefinition;

/**
 * The JAX-RS options.
 */
public enum JaxrsOptionEnum {
	PARAM_TYPE("ParamType");

	private final String name;

	private JaxrsOptionEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * @return a definition of this option with values of the given type
	 */
	public <T> OptionDefinition<T> getDefinition(Class<T> type) {
		return new OptionDefinition<T>(this.name);
	}
}
