package com.gs.gapp.metamodel.function;

import com.gs.gapp.metamodel.basic.typesystem.ExceptionType;

/**
 * An exception that a function raises for a business reason, under an optional parent exception.
 */
public class BusinessException extends ExceptionType {

	private BusinessException parent;

	public BusinessException(String name) {
		super(name);
	}

	public BusinessException getParent() {
		return this.parent;
	}

	public void setParent(BusinessException parent) {
		this.parent = parent;
	}
}
