package com.gs.gapp.metamodel.basic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.gs.gapp.metamodel.basic.options.OptionDefinition;
import com.gs.gapp.metamodel.basic.options.OptionDefinition.OptionValue;

/**
 * A named model element with the element it was converted from, its options, its module and the
 * converter that made it.
 */
public class ModelElement implements ModelElementI {

	private final String name;
	private final List<OptionValue> options = new ArrayList<OptionValue>();
	private ModelElementI originatingElement;
	private Module module;
	private String conversionDetails;

	public ModelElement(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setOriginatingElement(ModelElementI originatingElement) {
		this.originatingElement = originatingElement;
	}

	/**
	 * @return the originating element when it is of the given class, else null
	 */
	public <T extends ModelElementI> T getOriginatingElement(Class<T> type) {
		return type.isInstance(this.originatingElement) ? type.cast(this.originatingElement) : null;
	}

	public void addOptions(OptionValue... optionValues) {
		this.options.addAll(Arrays.asList(optionValues));
	}

	public List<OptionValue> getOptions() {
		return this.options;
	}

	/**
	 * @return the first option of the given name, or null
	 */
	@SuppressWarnings("unchecked")
	public <T> OptionDefinition<T>.OptionValue getOption(String name, Class<T> type) {
		for(OptionValue option : this.options) {
			if(option.getName().equals(name)) {
				return option;
			}
		}
		return null;
	}

	public Module getModule() {
		return this.module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public String getConversionDetails() {
		return this.conversionDetails;
	}

	public void setConversionDetails(String conversionDetails) {
		this.conversionDetails = conversionDetails;
	}
}
