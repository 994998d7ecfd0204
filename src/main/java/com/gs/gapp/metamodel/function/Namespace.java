package com.gs.gapp.metamodel.function;

import java.util.LinkedHashSet;
import java.util.Set;

import com.gs.gapp.metamodel.basic.ModelElementI;

/**
 * A namespace of the function model, holding the elements placed in it.
 */
public class Namespace extends com.gs.gapp.metamodel.basic.Namespace {

	private final Set<ModelElementI> elements = new LinkedHashSet<ModelElementI>();

	public Namespace(String name) {
		super(name);
	}

	public void addElement(ModelElementI element) {
		this.elements.add(element);
	}

	public Set<ModelElementI> getElements() {
		return this.elements;
	}
}
