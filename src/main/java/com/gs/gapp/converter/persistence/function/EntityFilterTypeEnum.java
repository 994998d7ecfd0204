package com.gs.gapp.converter.persistence.function;

/**
 * Which entities become function modules: all, none, or those selected by the externalize option.
 */
public enum EntityFilterTypeEnum {
	ALL, NONE, SELECTED
}
