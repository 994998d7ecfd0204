package com.gs.gapp.metamodel.function;

import com.gs.gapp.metamodel.basic.ModelElement;

/**
 * A service that function modules provide and consume.
 */
public class Service extends ModelElement {

	public Service(String name) {
		super(name);
	}
}
