package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.function.Service;
import com.gs.gapp.metamodel.persistence.PersistenceModule;

/**
 * Converts a persistence module into the service that the function modules of its entities provide.
 */
public class PersistenceModuleToServiceConverter extends AbstractPersistenceToFunctionElementConverter<PersistenceModule, Service> {

	public PersistenceModuleToServiceConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	@Override
	protected Service onCreateModelElement(PersistenceModule persistenceModule, ModelElementI previousResultingModelElement) {
		return new Service(persistenceModule.getName());
	}
}
