/*
 * Describes one function parameter: its direction, its type, and whether it holds one value or a
 * collection.
 */
package com.gs.gapp.metamodel.function;

import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.ParameterType;
import com.gs.gapp.metamodel.basic.typesystem.CollectionType;
import com.gs.gapp.metamodel.basic.typesystem.Type;

/**
 * A parameter of a function: its direction, its type and, when it holds many, its collection type.
 */
public class FunctionParameter extends ModelElement {

	/**
	 * Null until set; Function.addFunctionInParameter sets it to IN, while addFunctionOutParameter
	 * leaves it as it is.
	 */
	private ParameterType parameterType;
	private Type type;
	/**
	 * Null means a single value; LIST means many values of the type, and ConvertExample prints it
	 * only when set.
	 */
	private CollectionType collectionType;

	public FunctionParameter(String name) {
		super(name);
	}

	public ParameterType getParameterType() {
		return this.parameterType;
	}

	public void setParameterType(ParameterType parameterType) {
		this.parameterType = parameterType;
	}

	public Type getType() {
		return this.type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public CollectionType getCollectionType() {
		return this.collectionType;
	}

	public void setCollectionType(CollectionType collectionType) {
		this.collectionType = collectionType;
	}
}
