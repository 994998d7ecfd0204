/*
 * A complex type that records its id fields, storage functions, per-function exception types,
 * consumed entities and parent. getAParentsIdFields walks the parent chain for inherited ids, and
 * getPersistenceModule reads the module as a persistence module.
 */
package com.gs.gapp.metamodel.persistence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.gs.gapp.metamodel.basic.typesystem.ComplexType;
import com.gs.gapp.metamodel.basic.typesystem.ExceptionType;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;

/**
 * A persistent complex type: its id fields, parent entity, storage functions, the exception types of
 * each storage function and the entities it consumes. Its module is its persistence module.
 */
public class Entity extends ComplexType {

	private final List<EntityField> idFields = new ArrayList<EntityField>();
	/**
	 * An EnumSet, so duplicates collapse and iteration follows StorageFunction's declaration
	 * order, not the order of adding.
	 */
	private final Set<StorageFunction> storageFunctions = EnumSet.noneOf(StorageFunction.class);
	/**
	 * Starts empty and is filled only through the live map that getExceptions returns.
	 */
	private final Map<StorageFunction, Collection<ExceptionType>> exceptions = new HashMap<StorageFunction, Collection<ExceptionType>>();
	/**
	 * Insertion-ordered set; adding an entity twice keeps it once.
	 */
	private final Set<Entity> consumedEntities = new LinkedHashSet<Entity>();
	private Entity parent;
	private boolean mappedSuperclass;

	public Entity(String name) {
		super(name);
	}

	public void addIdField(EntityField idField) {
		this.idFields.add(idField);
	}

	public List<EntityField> getIdFields() {
		return this.idFields;
	}

	public void setParent(Entity parent) {
		this.parent = parent;
	}

	/**
	 * @return the id fields of the nearest parent entity that has any, else an empty set
	 */
	public Set<EntityField> getAParentsIdFields() {
		// Starts at the parent, so the entity's own id fields are never returned; ancestors
		// without id fields are skipped, e.g. C→B (none)→A (id) yields A's ids.
		for(Entity anEntity = this.parent; anEntity != null; anEntity = anEntity.parent) {
			if(anEntity.getIdFields().size() > 0) {
				// A new set is returned, so the caller can change it without touching the
				// ancestor's list.
				return new LinkedHashSet<EntityField>(anEntity.getIdFields());
			}
		}
		// With no parent, or no ancestor holding id fields, the result is an empty set, never
		// null.
		return new LinkedHashSet<EntityField>();
	}

	public boolean isMappedSuperclass() {
		return this.mappedSuperclass;
	}

	public void setMappedSuperclass(boolean mappedSuperclass) {
		this.mappedSuperclass = mappedSuperclass;
	}

	public void addStorageFunctions(StorageFunction... storageFunctions) {
		this.storageFunctions.addAll(Arrays.asList(storageFunctions));
	}

	public boolean hasStorageFunction(StorageFunction storageFunction) {
		return this.storageFunctions.contains(storageFunction);
	}

	public Map<StorageFunction, Collection<ExceptionType>> getExceptions() {
		return this.exceptions;
	}

	public void addConsumedEntities(Entity... entities) {
		this.consumedEntities.addAll(Arrays.asList(entities));
	}

	public Set<Entity> getConsumedEntities() {
		return this.consumedEntities;
	}

	public PersistenceModule getPersistenceModule() {
		// Precondition: the module must be a PersistenceModule or null, else the cast throws
		// ClassCastException.
		return (PersistenceModule)this.getModule();
	}
}
