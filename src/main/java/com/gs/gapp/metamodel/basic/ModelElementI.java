package com.gs.gapp.metamodel.basic;

/**
 * An element of a model, as converters take and give it.
 */
public interface ModelElementI {
}
