package com.gs.gapp.metamodel.persistence.enums;

import com.gs.gapp.dsl.rest.PurposeEnum;

/**
 * What an entity's storage supports.
 */
public enum StorageFunction {
	CREATE, READ, READ_MANY, UPDATE, DELETE, MULTI_PURPOSE;

	/**
	 * @return the storage function of the same name as the purpose
	 */
	public static StorageFunction fromPurposeEnum(PurposeEnum purpose) {
		return valueOf(purpose.name());
	}
}
