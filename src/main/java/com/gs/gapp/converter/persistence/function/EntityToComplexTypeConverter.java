/*
 * Produces a complex type standing for an entity. It is registered as indirect only, so it runs
 * only when another converter asks for a ComplexType.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.basic.typesystem.ComplexType;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.persistence.Entity;

/**
 * Converts an entity into a complex type of the same name, originating from the entity.
 */
public class EntityToComplexTypeConverter extends AbstractPersistenceToFunctionElementConverter<Entity, ComplexType> {

	public EntityToComplexTypeConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	@Override
	protected ComplexType onCreateModelElement(Entity entity, ModelElementI previousResultingModelElement) {
		ComplexType complexType = new ComplexType(entity.getName());
		// Linking back lets callers reach the entity with getOriginatingElement(Entity.class);
		// only the name is copied, no fields or options.
		complexType.setOriginatingElement(entity);
		return complexType;
	}
}
