package com.gs.gapp.metamodel.persistence;

import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.typesystem.Type;

/**
 * A field of an entity and its type.
 */
public class EntityField extends ModelElement {

	private final Type type;

	public EntityField(String name, Type type) {
		super(name);
		this.type = type;
	}

	public Type getType() {
		return this.type;
	}
}
