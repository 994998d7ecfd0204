package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.function.FunctionModule;
import com.gs.gapp.metamodel.persistence.Entity;

/**
 * The model converter that a generator host calls: converts the entities among the input elements
 * into function modules. Namespaces, services, complex types and business exceptions are converted
 * when the entity conversion asks for them.
 */
public class PersistenceToFunctionConverter extends AbstractConverter {

	private final PersistenceToFunctionConverterOptions converterOptions;

	public PersistenceToFunctionConverter(PersistenceToFunctionConverterOptions converterOptions) {
		this.converterOptions = converterOptions;
		this.addElementConverter(new EntityToFunctionModuleConverter<Entity, FunctionModule>(this), false);
		this.addElementConverter(new NamespaceToNamespaceConverter(this), true);
		this.addElementConverter(new PersistenceModuleToServiceConverter(this), true);
		this.addElementConverter(new EntityToComplexTypeConverter(this), true);
		this.addElementConverter(new CapabilityToBusinessExceptionConverter(this), true);
	}

	public PersistenceToFunctionConverterOptions getConverterOptions() {
		return this.converterOptions;
	}
}
