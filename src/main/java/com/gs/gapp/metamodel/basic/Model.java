/*
 * Holds the elements a conversion produces, in insertion order, and hands out copies filtered by
 * class.
 */
package com.gs.gapp.metamodel.basic;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A model: the elements that a conversion reads or produces.
 */
public class Model extends ModelElement {

	/**
	 * An element added twice is kept once, at its first position.
	 */
	private final Set<ModelElementI> elements = new LinkedHashSet<ModelElementI>();

	public Model(String name) {
		super(name);
	}

	public void addElement(ModelElementI element) {
		this.elements.add(element);
	}

	/**
	 * Returns a new set of the elements that are instances of the class or a subclass, in
	 * insertion order; changing it leaves the model unchanged.
	 */
	public <T> Set<T> getElements(Class<T> type) {
		Set<T> result = new LinkedHashSet<T>();
		for(ModelElementI element : this.elements) {
			if(type.isInstance(element)) {
				result.add(type.cast(element));
			}
		}
		return result;
	}
}
