package com.gs.gapp.metamodel.basic.typesystem;

/**
 * The kind of collection a parameter holds of its type.
 */
public enum CollectionType {
	LIST
}
