package com.gs.gapp.metamodel.basic;

/**
 * The direction of a parameter.
 */
public enum ParameterType {
	IN, OUT
}
