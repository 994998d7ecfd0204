/*
 * Maps a basic namespace to a function namespace of the same name, and runs only on request. The
 * model converter caches the result, so each source namespace yields one function namespace per
 * requested class.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.function.Namespace;

/**
 * Converts a namespace into the function namespace of the same name.
 */
public class NamespaceToNamespaceConverter extends AbstractPersistenceToFunctionElementConverter<com.gs.gapp.metamodel.basic.Namespace, Namespace> {

	public NamespaceToNamespaceConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	@Override
	protected Namespace onCreateModelElement(com.gs.gapp.metamodel.basic.Namespace namespace, ModelElementI previousResultingModelElement) {
		// Only the name carries over; the new namespace starts with no elements and no options.
		return new Namespace(namespace.getName());
	}
}
