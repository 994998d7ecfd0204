package com.gs.gapp.metamodel.product;

import com.gs.gapp.metamodel.basic.ModelElement;

/**
 * A capability of a product.
 */
public class Capability extends ModelElement {

	public Capability(String name) {
		super(name);
	}
}
