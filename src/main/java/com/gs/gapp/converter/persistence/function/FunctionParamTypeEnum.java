package com.gs.gapp.converter.persistence.function;

/**
 * What the functions' entity parameters are typed with: the entity itself or the complex type
 * converted from it.
 */
public enum FunctionParamTypeEnum {
	ENTITY, COMPLEX_TYPE
}
