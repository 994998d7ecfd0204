/*
 * Base for the element converters of this conversion, giving each one the options of the
 * PersistenceToFunctionConverter that owns it.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.converter.AbstractModelElementConverter;

/**
 * Base of the element converters of the persistence-to-function conversion.
 */
public abstract class AbstractPersistenceToFunctionElementConverter<S, T> extends AbstractModelElementConverter<S, T> {

	public AbstractPersistenceToFunctionElementConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	/**
	 * Because of the cast, these converters work only when registered with a
	 * PersistenceToFunctionConverter; any other model converter makes this throw
	 * ClassCastException.
	 */
	protected PersistenceToFunctionConverterOptions getConverterOptions() {
		return ((PersistenceToFunctionConverter)this.getModelConverter()).getConverterOptions();
	}
}
