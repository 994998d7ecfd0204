package com.gs.gapp.metamodel.basic.typesystem;

/**
 * A type made of fields.
 */
public class ComplexType extends Type {

	public ComplexType(String name) {
		super(name);
	}
}
