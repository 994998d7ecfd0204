package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.function.BusinessException;
import com.gs.gapp.metamodel.product.Capability;

/**
 * Converts a capability into the business exception of the same name that parents the business
 * exceptions of its functions.
 */
public class CapabilityToBusinessExceptionConverter extends AbstractPersistenceToFunctionElementConverter<Capability, BusinessException> {

	public CapabilityToBusinessExceptionConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	@Override
	protected BusinessException onCreateModelElement(Capability capability, ModelElementI previousResultingModelElement) {
		return new BusinessException(capability.getName());
	}
}
