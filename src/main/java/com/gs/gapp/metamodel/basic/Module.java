package com.gs.gapp.metamodel.basic;

/**
 * A module of a model, placed in a namespace.
 */
public class Module extends ModelElement {

	private Namespace namespace;

	public Module(String name) {
		super(name);
	}

	public Namespace getNamespace() {
		return this.namespace;
	}

	public void setNamespace(Namespace namespace) {
		this.namespace = namespace;
	}
}
