package com.gs.gapp.metamodel.basic;

/**
 * A namespace that modules are placed in.
 */
public class Namespace extends ModelElement {

	public Namespace(String name) {
		super(name);
	}
}
