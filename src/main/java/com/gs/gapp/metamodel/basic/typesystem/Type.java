package com.gs.gapp.metamodel.basic.typesystem;

import com.gs.gapp.metamodel.basic.ModelElement;

/**
 * A type that fields and parameters are typed with.
 */
public class Type extends ModelElement {

	public Type(String name) {
		super(name);
	}
}
