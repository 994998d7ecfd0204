package com.gs.gapp.metamodel.basic.typesystem;

/**
 * A type of exception that an operation can raise.
 */
public class ExceptionType extends Type {

	public ExceptionType(String name) {
		super(name);
	}
}
