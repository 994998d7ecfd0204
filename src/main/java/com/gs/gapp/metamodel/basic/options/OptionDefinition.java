package com.gs.gapp.metamodel.basic.options;

import com.gs.gapp.metamodel.basic.ModelElement;

/**
 * Defines an option by its name; an OptionValue is one value of that option on a model element.
 */
public class OptionDefinition<T> {

	private final String name;

	public OptionDefinition(String name) {
		this.name = name;
	}

	/**
	 * @return the element's value of this option, or null when it has none
	 */
	@SuppressWarnings("unchecked")
	public OptionValue extractOptionValue(ModelElement element) {
		return (OptionValue)element.getOption(this.name, Object.class);
	}

	public class OptionValue {

		private final T optionValue;

		public OptionValue(T optionValue) {
			this.optionValue = optionValue;
		}

		public String getName() {
			return OptionDefinition.this.name;
		}

		public T getOptionValue() {
			return this.optionValue;
		}
	}
}
