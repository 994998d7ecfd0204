/*
 * Holds the three settings of one conversion, fixed at construction; element converters read them
 * through getConverterOptions. No value is checked, so a null enum passes through to whoever reads
 * it.
 */
package com.gs.gapp.converter.persistence.function;

/**
 * The options of the persistence-to-function conversion, as the caller gives them.
 */
public class PersistenceToFunctionConverterOptions {

	private final boolean interfacesUsed;
	private final FunctionParamTypeEnum functionParamType;
	private final EntityFilterTypeEnum entityFilterType;

	public PersistenceToFunctionConverterOptions(boolean interfacesUsed, FunctionParamTypeEnum functionParamType, EntityFilterTypeEnum entityFilterType) {
		this.interfacesUsed = interfacesUsed;
		this.functionParamType = functionParamType;
		this.entityFilterType = entityFilterType;
	}

	/**
	 * ConvertExample sets this to true only for the ENTITY parameter type.
	 */
	public boolean areInterfacesUsed() {
		return this.interfacesUsed;
	}

	public FunctionParamTypeEnum getFunctionParamType() {
		return this.functionParamType;
	}

	public EntityFilterTypeEnum getEntityFilterType() {
		return this.entityFilterType;
	}
}
