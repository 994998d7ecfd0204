package com.gs.gapp.metamodel.basic.typesystem;

/**
 * The primitive types; each entry has one type object.
 */
public enum PrimitiveTypeEnum {
	UINT1, SINT32, STRING;

	private final Type primitiveType = new Type(this.name().toLowerCase());

	public Type getPrimitiveType() {
		return this.primitiveType;
	}
}
