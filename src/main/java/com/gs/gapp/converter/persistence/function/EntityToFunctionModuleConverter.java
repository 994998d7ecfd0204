/*
 * Builds a function module from a persistence entity, with one function for each storage operation
 * the entity supports. isResponsibleFor first filters out mapped superclasses, entities with no id
 * fields of their own or in a parent, and entities the externalize filter rejects.
 * onCreateModelElement makes the named module and attaches the persistence module's service as
 * provided. onConvert then fills the module: namespace, persistence module,
 * delete/read/read-list/update/create functions built from the collected id fields, consumed
 * services, and functions copied from the model this one originated from. One converter option,
 * the function parameter type, decides throughout whether parameters are typed by the entity
 * itself or by a complex type converted from it.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.dsl.ejb.EjbInterfacesEnum;
import com.gs.gapp.dsl.ejb.EjbOptionEnum;
import com.gs.gapp.dsl.jaxrs.JaxrsOptionEnum;
import com.gs.gapp.dsl.jaxrs.ParamTypeEnum;
import com.gs.gapp.dsl.persistence.PersistenceOptionEnum;
import com.gs.gapp.dsl.rest.PurposeEnum;
import com.gs.gapp.dsl.rest.RestOptionEnum;
import com.gs.gapp.metamodel.basic.Model;
import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.basic.ParameterType;
import com.gs.gapp.metamodel.basic.options.OptionDefinition.OptionValue;
import com.gs.gapp.metamodel.basic.options.OptionDefinitionBoolean;
import com.gs.gapp.metamodel.basic.options.OptionDefinitionString;
import com.gs.gapp.metamodel.basic.typesystem.CollectionType;
import com.gs.gapp.metamodel.basic.typesystem.ComplexType;
import com.gs.gapp.metamodel.basic.typesystem.ExceptionType;
import com.gs.gapp.metamodel.basic.typesystem.PrimitiveTypeEnum;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.function.BusinessException;
import com.gs.gapp.metamodel.function.Function;
import com.gs.gapp.metamodel.function.FunctionEnum;
import com.gs.gapp.metamodel.function.FunctionModule;
import com.gs.gapp.metamodel.function.FunctionParameter;
import com.gs.gapp.metamodel.function.Namespace;
import com.gs.gapp.metamodel.function.Service;
import com.gs.gapp.metamodel.persistence.Entity;
import com.gs.gapp.metamodel.persistence.EntityField;
import com.gs.gapp.metamodel.persistence.PersistenceModule;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;
import com.gs.gapp.metamodel.product.Capability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jenerateit.modelconverter.ModelConverterException;

/**
 * Generic over the entity type S and the produced module type T, so subclasses can narrow either;
 * the module itself is always instantiated as a plain FunctionModule and cast to T.
 */
public class EntityToFunctionModuleConverter<S extends Entity, T extends FunctionModule> extends AbstractPersistenceToFunctionElementConverter<S, T> {

	public EntityToFunctionModuleConverter(AbstractConverter modelConverter) {
		super(modelConverter);
	}

	/**
	 * Works in a fixed order: module-level setup, id field collection, then each storage-function
	 * block in turn, and finally consumed services and additional functions. The id list must be
	 * built before any block, since delete, read and update take their path parameters from it.
	 */
	@Override
	protected void onConvert(S entity, T functionModule) {
		// The base conversion runs before anything below adds options, namespace, functions or
		// services to the module.
		super.onConvert(entity, functionModule);
		
		// When interfaces are enabled, the module gets an EJB interfaces option with the LOCAL
		// value.
		if(this.getConverterOptions().areInterfacesUsed()) {
			OptionDefinitionString optionDefinitionEjbInterfaces = new OptionDefinitionString(EjbOptionEnum.EJB_INTERFACES.getName());
			
			OptionValue useLocalInterface = optionDefinitionEjbInterfaces.new OptionValue(EjbInterfacesEnum.LOCAL.getName());
			functionModule.addOptions(useLocalInterface);
		}

		// Read once and used by every switch below. Only ENTITY and COMPLEX_TYPE are handled; any
		// other value throws, but only once a read, read-list, update or create block runs, so an
		// entity supporting only DELETE converts without error.
		FunctionParamTypeEnum functionParamType = this.getConverterOptions().getFunctionParamType();
		
		// The namespace comes from converting the entity module's namespace, and the link is set
		// in both directions: the module knows its namespace and the namespace lists the module.
		Namespace namespace = this.convertWithOtherConverter(Namespace.class, entity.getModule().getNamespace());
		functionModule.setNamespace(namespace);
		namespace.addElement(functionModule);
		
		this.addPersistenceModule(entity, functionModule);
		
		// A new list is used so that parent id fields added below never end up in the entity's own
		// id field list.
		List<EntityField> idFields = new ArrayList<EntityField>();
		
		idFields.addAll(entity.getIdFields());
		
		// Falls back to the id fields of a parent. For example, an entity with no id field of its
		// own whose parent declares one id field gets that single field here.
		if(idFields.size() == 0) {
			// try to find it in the parent entity
			
			Set<EntityField> aParentsIdFields = entity.getAParentsIdFields();
			
			if(aParentsIdFields.size() == 0) {
				// isResponsibleFor rejects entities that have no id fields of their own or in a
				// parent, so this throw only fires if onConvert is reached for such an entity
				// anyway.
				throw new ModelConverterException("cannot convert entity to function module since the entity does not have an id field:" + entity);
			} else {
				idFields.addAll(aParentsIdFields);
			}
		}
		
		if(idFields.size() == 0) {
			throw new ModelConverterException("the given entity to be converted to a function module has no id fields", 
					entity);
		}

		/******************************************************************************************
		 * pre-create options that we use subsequently
		 */
		OptionDefinitionBoolean optionDefinitionIdempotent = new OptionDefinitionBoolean(RestOptionEnum.IDEMPOTENT.getName());
		// A single purpose definition serves all blocks; each block assigns a new value to
		// optionValuePurpose before using it.
		OptionDefinitionString optionDefinitionPurpose = new OptionDefinitionString(RestOptionEnum.PURPOSE.getName());
		OptionValue optionValuePurpose = null;
		// Only update (true) and create (false) set the idempotent option; delete, read and
		// read-list carry none.
		OptionValue optionValueIdempotent = null;
		
		/******************************************************************************************
		 * create a function for 'delete' if the entity has a storage for that
		 */
		if(entity.hasStorageFunction(StorageFunction.DELETE)) {
			/**
			 * assign a purpose to the function
			 */
			optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.DELETE.getName());

			/**
			 * prepare a function for 'delete'
			 */
			Function deleteFunction = new Function(FunctionEnum.DELETE.getName(), functionModule);
			// Conversion details are applied to each function right after it is created, and the
			// same happens in every block below.
			this.setConversionDetails(deleteFunction);
			deleteFunction.addOptions(optionValuePurpose);
			deleteFunction.setStorageFunction(StorageFunction.DELETE);
			// The entity's exceptions are looked up per storage function. When there is no entry,
			// null is passed and addBusinessExceptions adds nothing.
			this.addBusinessExceptions(entity.getExceptions().get(StorageFunction.DELETE), deleteFunction);
			deleteFunction.setOriginatingElement(entity);
			
			FunctionParameter functionParameter = null;
			
			/**
			 * create id parameter(s) for this function
			 */
			if(idFields.size() > 0) {
				// Each id field becomes its own IN path parameter, and all of them share the name
				// PARAM_NAME_ID. A key made of two fields therefore gives two parameters with the
				// same name but possibly different types.
				for(EntityField idField : idFields) {
					functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_ID);
					functionParameter.setParameterType(ParameterType.IN);
					functionParameter.setType(idField.getType());
					functionParameter.setOriginatingElement(idField);
					functionParameter.addOptions(JaxrsOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(ParamTypeEnum.PATH_PARAM.getName()));
					
					deleteFunction.addFunctionInParameter(functionParameter);
				}
				
				// The delete result is a UINT1 primitive, not the entity. It is only added inside
				// the id-field branch, as are the id parameters.
				FunctionParameter outParameter = new FunctionParameter("result");
				outParameter.setParameterType(ParameterType.OUT);
				outParameter.setType(PrimitiveTypeEnum.UINT1.getPrimitiveType());
				outParameter.setOriginatingElement(entity);
				deleteFunction.addFunctionOutParameter(outParameter);
			}
		}

		/******************************************************************************************
		 * create a function for 'read' if the entity has a storage for that
		 */
		if(entity.hasStorageFunction(StorageFunction.READ)) {
			/**
			 * assign a purpose to the function
			 */
			optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.READ.getName());
	
			/**
			 * prepare a function for 'read'
			 */
			Function readFunction = new Function(FunctionEnum.READ.getName(), functionModule);
			// Read gets the purpose READ and no idempotent option. Its id parameters are built
			// exactly like delete's.
			this.setConversionDetails(readFunction);
			readFunction.addOptions(optionValuePurpose);
			readFunction.setStorageFunction(StorageFunction.READ);
			readFunction.setOriginatingElement(entity);
			this.addBusinessExceptions(entity.getExceptions().get(StorageFunction.READ), readFunction);
			
			FunctionParameter functionParameter = null;
			
			if(idFields.size() > 0) {
				/**
				 * create id parameter(s) for this function
				 */
				for(EntityField idField : idFields) {
					functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_ID);
					functionParameter.setParameterType(ParameterType.IN);
					functionParameter.setType(idField.getType());
					functionParameter.setOriginatingElement(idField);
					functionParameter.addOptions(JaxrsOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(ParamTypeEnum.PATH_PARAM.getName()));
					
					readFunction.addFunctionInParameter(functionParameter);
				}
	
				/**
				 * create the output param for this function
				 */
				FunctionParameter outParameter = new FunctionParameter("result");
				outParameter.setParameterType(ParameterType.OUT);
				// With ENTITY the result is typed by the entity itself. With COMPLEX_TYPE it is
				// the entity converted by another converter, and a null conversion aborts with an
				// exception.
				switch (functionParamType) {
					case ENTITY : {
						outParameter.setType(entity);
						break;
					}
					case COMPLEX_TYPE: {
						ComplexType resultType = this.convertWithOtherConverter(ComplexType.class, entity);
						if(resultType != null) {
							outParameter.setType(resultType);
						} else {
							throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
						}
						break;
					}
					default: throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
				}
				outParameter.setOriginatingElement(entity);
				
				readFunction.addFunctionOutParameter(outParameter);
			}
		}

		/******************************************************************************************
		 * create a function for 'list all' if the entity has a storage for that
		 */
		if(entity.hasStorageFunction(StorageFunction.READ_MANY)) {
			/**
			 * assign a purpose to the function
			 */
			optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.READ.getName());
	
			/**
			 * prepare a function for 'read list'
			 */
			Function readListFunction = new Function(FunctionEnum.READ_LIST.getName(), functionModule);
			// The read-list function reuses the purpose READ; only its name and the READ_MANY
			// storage function set it apart from the single read.
			this.setConversionDetails(readListFunction);
			readListFunction.addOptions(optionValuePurpose);
			readListFunction.setStorageFunction(StorageFunction.READ_MANY);
			readListFunction.setOriginatingElement(entity);
			this.addBusinessExceptions(entity.getExceptions().get(StorageFunction.READ_MANY), readListFunction);
			
			/**
			 * create parameters for offset, limit and ids
			 */
			FunctionParameter functionParameter = null;
			
			// Offset and limit are SINT32 query parameters. Unlike the id parameters, no parameter
			// type is set on them here.
			functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_OFFSET);
			functionParameter.setType(PrimitiveTypeEnum.SINT32.getPrimitiveType());
			functionParameter.setOriginatingElement(entity);
			functionParameter.addOptions(JaxrsOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(ParamTypeEnum.QUERY_PARAM.getName()));
		
			readListFunction.addFunctionInParameter(functionParameter);

			functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_LIMIT);
			functionParameter.setType(PrimitiveTypeEnum.SINT32.getPrimitiveType());
			functionParameter.setOriginatingElement(entity);
			functionParameter.addOptions(JaxrsOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(ParamTypeEnum.QUERY_PARAM.getName()));
		
			readListFunction.addFunctionInParameter(functionParameter);
			
			// The ids filter is a list of strings sent as a query parameter, whatever the real
			// types of the entity's id fields.
			functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_IDS);
			functionParameter.setType(PrimitiveTypeEnum.STRING.getPrimitiveType());
			functionParameter.setCollectionType(CollectionType.LIST);
			functionParameter.setOriginatingElement(entity);
			functionParameter.addOptions(JaxrsOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(ParamTypeEnum.QUERY_PARAM.getName()));
		
			readListFunction.addFunctionInParameter(functionParameter);
			
			// Unlike delete and read, the read-list function does not depend on id fields, so its
			// result is created even when the id list would be empty.
			FunctionParameter outParameter = new FunctionParameter("result");
			outParameter.setParameterType(ParameterType.OUT);
			ComplexType resultListType = null;
			switch (functionParamType) {
				case ENTITY : {
					outParameter.setType(entity);
					// With ENTITY, the result is the entity itself marked as a LIST collection.
					outParameter.setCollectionType(CollectionType.LIST);
					break;
				}
				case COMPLEX_TYPE: {
					ComplexType resultType = this.convertWithOtherConverter(ComplexType.class, entity);
					if(resultType == null) {
						throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
					}
					// The converted complex type is itself passed through another conversion. If
					// that yields a type, it becomes the result type as is, with no collection
					// marker. Otherwise the single complex type is used, marked as a LIST.
					resultListType = this.convertWithOtherConverter(ComplexType.class, resultType);
					if(resultListType != null) {
						outParameter.setType(resultListType);
					} else {
						outParameter.setType(resultType);
						outParameter.setCollectionType(CollectionType.LIST);
					}
					break;
				}
				default: throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
			}
			outParameter.setOriginatingElement(entity);
			
			readListFunction.addFunctionOutParameter(outParameter);
		}

		/******************************************************************************************
		 * create a function for 'update' if the entity has a storage for that
		 */
		if(entity.hasStorageFunction(StorageFunction.UPDATE)) {
			/**
			 * assign a purpose to the function
			 */
			optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.UPDATE.getName());
	
			// Update is flagged idempotent, so repeating the same update is declared to have no
			// further effect.
			optionValueIdempotent = optionDefinitionIdempotent.new OptionValue(true);
			
			/**
			 * prepare a function for 'update'
			 */
			Function updateFunction = new Function(FunctionEnum.UPDATE.getName(), functionModule);
			this.setConversionDetails(updateFunction);
			// Purpose and idempotent are added together in one call.
			updateFunction.addOptions(optionValuePurpose, optionValueIdempotent);
			updateFunction.setStorageFunction(StorageFunction.UPDATE);
			updateFunction.setOriginatingElement(entity);
			this.addBusinessExceptions(entity.getExceptions().get(StorageFunction.UPDATE), updateFunction);
			

			FunctionParameter functionParameter = null;

			/**
			 * create the id parameter(s) for this function
			 */
			if(idFields.size() > 0) {
				for(EntityField idField : idFields) {
					functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_ID);
					functionParameter.setParameterType(ParameterType.IN);
					functionParameter.setType(idField.getType());
					functionParameter.setOriginatingElement(idField);
					functionParameter.addOptions(JaxrsOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(ParamTypeEnum.PATH_PARAM.getName()));
					
					updateFunction.addFunctionInParameter(functionParameter);
				}
			}
			
			/**
			 * create entity parameter
			 */
			ComplexType resultType = null;
			// The parameter name follows the mode: PARAM_NAME_ENTITY when the entity type is
			// passed, PARAM_NAME_BEAN when the converted complex type is passed.
			switch (functionParamType) {
				case ENTITY : {
					functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_ENTITY);
					functionParameter.setParameterType(ParameterType.IN);
					functionParameter.setType(entity);
					break;
				}
				case COMPLEX_TYPE: {
					functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_BEAN);
					functionParameter.setParameterType(ParameterType.IN);
					resultType = this.convertWithOtherConverter(ComplexType.class, entity);
					if(resultType != null) {
						functionParameter.setType(resultType);
					} else {
						throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
					}
					break;
				}
				default: throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
			}
			// The originating element is set after the switch because both cases create a new
			// parameter object that needs it.
			functionParameter.setOriginatingElement(entity);
			updateFunction.addFunctionInParameter(functionParameter);
	
			
			/**
			 * create the output param for this function
			 */
			FunctionParameter outParameter = new FunctionParameter("result");
			outParameter.setParameterType(ParameterType.OUT);
			switch (functionParamType) {
				case ENTITY : {
					outParameter.setType(entity);
					break;
				}
				case COMPLEX_TYPE: {
					// The entity is converted to a complex type a second time for the result, with
					// the same input as for the in parameter above.
					resultType = this.convertWithOtherConverter(ComplexType.class, entity);
					if(resultType != null) {
						outParameter.setType(resultType);
					} else {
						throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
					}
					break;
				}
				default: throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
			}
			outParameter.setOriginatingElement(entity);
			
			updateFunction.addFunctionOutParameter(outParameter);
		}

		/******************************************************************************************
		 * create a function for 'create' if the entity has a storage for that
		 */
		if(entity.hasStorageFunction(StorageFunction.CREATE)) {
			/**
			 * assign a purpose to the function
			 */
			optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.CREATE.getName());
	
			// Create is flagged not idempotent, so repeating a create may produce another
			// instance.
			optionValueIdempotent = optionDefinitionIdempotent.new OptionValue(false);
			
			/**
			 * prepare a function for 'create'
			 */
			Function createFunction = new Function(FunctionEnum.CREATE.getName(), functionModule);
			this.setConversionDetails(createFunction);
			createFunction.addOptions(optionValuePurpose, optionValueIdempotent);
			createFunction.setStorageFunction(StorageFunction.CREATE);
			createFunction.setOriginatingElement(entity);
			this.addBusinessExceptions(entity.getExceptions().get(StorageFunction.CREATE), createFunction);
			
			FunctionParameter functionParameter = null;
			/**
			 * no id parameters are added
			 * 
			 * since the param for the create is the entity itself (and we do not add parameters for all id fields, since the entity
			 * is an instance - so if it is passed in, this has already an id, i.e. a native key or a generated surrogate key
			 */
			ComplexType resultType = null;
			// The in parameter is chosen the same way as for update: named and typed by the entity
			// or by its bean complex type.
			switch (functionParamType) {
				case ENTITY : {
					functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_ENTITY);
					functionParameter.setParameterType(ParameterType.IN);
					functionParameter.setType(entity);
					break;
				}
				case COMPLEX_TYPE: {
					functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_BEAN);
					functionParameter.setParameterType(ParameterType.IN);
					resultType = this.convertWithOtherConverter(ComplexType.class, entity);
					if(resultType != null) {
						functionParameter.setType(resultType);
					} else {
						throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
					}
					break;
				}
				default: throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
			}
			functionParameter.setOriginatingElement(entity);
			createFunction.addFunctionInParameter(functionParameter);
			
			/**
			 * create the output param for this function
			 */
			FunctionParameter outParameter = new FunctionParameter("result");
			outParameter.setParameterType(ParameterType.OUT);
			// The create result mirrors the in parameter's type in both modes.
			switch (functionParamType) {
				case ENTITY : {
					outParameter.setType(entity);
					break;
				}
				case COMPLEX_TYPE: {
					resultType = this.convertWithOtherConverter(ComplexType.class, entity);
					if(resultType != null) {
						outParameter.setType(resultType);
					} else {
						throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
					}
					break;
				}
				default: throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
			}
			outParameter.setOriginatingElement(entity);
			
			createFunction.addFunctionOutParameter(outParameter);
		}

		/******************************************************************************************
		 * create a function for 'multi-purpose' if the entity has a storage for that
		 */
		if(entity.hasStorageFunction(StorageFunction.MULTI_PURPOSE)) {
			// nothing to do here... the entity has marker field to support multiple purposes including
			// create and update
		}
		
		/******************************************************************************************
		 * add consumed services
		 */
		for(Entity consumedEntity : entity.getConsumedEntities()) {
			// Every consumed entity goes through this same kind of conversion. Only a non-null
			// module with at least one provided service contributes, and all of that module's
			// services are added as consumed by this one.
			FunctionModule consumedFunctionModule = this.convertWithOtherConverter(FunctionModule.class, consumedEntity);
			if(consumedFunctionModule != null && consumedFunctionModule.getProvidedServices().size() > 0) {
				functionModule.addConsumedServices(consumedFunctionModule.getProvidedServices().toArray(new Service[0]));
			}
		}
		
		/******************************************************************************************
		 * handle additional functions
		 */
		this.addAdditionalFunctions(entity, functionModule);
		
	}
	
	/**
	 * Copies functions from the model this model originated from. A function is copied only when
	 * it belongs to a function module whose name and namespace name equal those of the entity's
	 * persistence module, and when it has exactly one out parameter whose type is this very entity
	 * object. Parameters typed by an entity are re-typed according to the function parameter type;
	 * all other parameters keep their type.
	 */
	private void addAdditionalFunctions(S entity, T functionModule) {
		// The previous model is found as the originating element of the current model. The
		// function parameter type and the purpose definition are prepared before the null check
		// because the loop below needs them.
		Model previousModel = getModel().getOriginatingElement(Model.class);
		FunctionParamTypeEnum functionParamType = this.getConverterOptions().getFunctionParamType();
		OptionDefinitionString optionDefinitionPurpose = new OptionDefinitionString(RestOptionEnum.PURPOSE.getName());

		/**
		 * look for additional function elements in the previously created function model
		 */
		if(previousModel == null) {
			// Without a previous model there is nothing to copy and the module keeps only the
			// generated functions.
			return;
		}
		
		PersistenceModule persistenceModule = entity.getPersistenceModule();
		
		Set<FunctionModule> functionModules = previousModel.getElements(FunctionModule.class);
		
		for(FunctionModule aFunctionModule : functionModules) {
			// A module is matched by name strings, not by identity. An entity without a
			// persistence module matches nothing, so no function is copied.
			if(persistenceModule != null && aFunctionModule.getName().equals(persistenceModule.getName()) && 
					aFunctionModule.getNamespace().getName().equals(persistenceModule.getNamespace().getName())) {
				for(Function existingFunction : aFunctionModule.getFunctions()) {
					// The type check uses ==, so only the same entity instance matches, not an
					// equal copy. A function with two out parameters is skipped even if one of
					// them is the entity.
					if(existingFunction.getFunctionOutParameters().size() == 1 &&
							existingFunction.getFunctionOutParameters().iterator().next().getType() == entity) {
						OptionValue purpose = existingFunction.getOption(RestOptionEnum.PURPOSE.getName(), String.class);
						OptionValue idempotent = existingFunction.getOption(RestOptionEnum.IDEMPOTENT.getName(), Boolean.class);

						// A missing purpose defaults to READ, which also decides the storage
						// function derived below through StorageFunction.fromPurposeEnum.
						if(purpose == null) {
							purpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.READ.getName());
						}
						
						PurposeEnum purposeEnumEntry = PurposeEnum.getByName((String)purpose.getOptionValue());
						
						// The copy keeps the existing function's name but is placed in the module
						// being built here.
						Function newFunction = new Function(existingFunction.getName(), functionModule);
						
						newFunction.setStorageFunction(StorageFunction.fromPurposeEnum(purposeEnumEntry));
						this.setConversionDetails(newFunction);
						newFunction.addOptions(purpose);
						if(idempotent != null) {
							newFunction.addOptions(idempotent);
						}
						// The copy's origin is the existing function rather than the entity,
						// unlike the generated functions above.
						newFunction.setOriginatingElement(existingFunction);
						
						for(FunctionParameter existingInParam : existingFunction.getFunctionInParameters()) {
							FunctionParameter functionParameter = new FunctionParameter(existingInParam.getName());
							functionParameter.setParameterType(ParameterType.IN);
							// Entity-typed inputs follow the same ENTITY/COMPLEX_TYPE rule as the
							// generated functions, and an unconvertible entity type aborts the
							// whole conversion.
							if(existingInParam.getType() instanceof Entity) {
								Entity entityType = (Entity)existingInParam.getType();
								switch (functionParamType) {
									case ENTITY : {
										functionParameter.setType(entityType);
										break;
									}
									case COMPLEX_TYPE: {
										ComplexType resultType = this.convertWithOtherConverter(ComplexType.class, entityType);
										if(resultType != null) {
											functionParameter.setType(resultType);
										} else {
											throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
										}
										break;
									}
									default: throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
								}
								
							} else {
								functionParameter.setType(existingInParam.getType());
							}
							functionParameter.setOriginatingElement(existingInParam);
							
							// The parameter-type option, for example path or query, is carried
							// over as the same option value object when the existing parameter has
							// one.
							OptionValue pathParam = existingInParam.getOption(JaxrsOptionEnum.PARAM_TYPE.getName(), String.class);
							if(pathParam != null) {
								functionParameter.addOptions(pathParam);
							}
							newFunction.addFunctionInParameter(functionParameter);
						}

						// Out parameters are copied the same way as in parameters, except that no
						// parameter-type option is carried over.
						for(FunctionParameter existingOutParam : existingFunction.getFunctionOutParameters()) {
							FunctionParameter functionParameter = new FunctionParameter(existingOutParam.getName());
							functionParameter.setParameterType(ParameterType.OUT);
							if(existingOutParam.getType() instanceof Entity) {
								Entity entityType = (Entity)existingOutParam.getType();
								switch (functionParamType) {
									case ENTITY : {
										functionParameter.setType(entityType);
										break;
									}
									case COMPLEX_TYPE: {
										ComplexType resultType = this.convertWithOtherConverter(ComplexType.class, entityType);
										if(resultType != null) {
											functionParameter.setType(resultType);
										} else {
											throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
										}
										break;
									}
									default: throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
								}
								
							} else {
								functionParameter.setType(existingOutParam.getType());
							}
							functionParameter.setOriginatingElement(existingOutParam);
							newFunction.addFunctionOutParameter(functionParameter);
						}

						// The business exception objects are shared with the existing function,
						// not copied.
						for(BusinessException businessException : existingFunction.getBusinessExceptions()) {
							newFunction.addBusinessException(businessException);
						}
					}
				}
			}
		}
		

	}
	
	/**
	 * Registers the entity's persistence module on the function module as is, including when the
	 * entity has none.
	 */
	private void addPersistenceModule(S entity, T functionModule) {
		PersistenceModule persistenceModule = entity.getPersistenceModule();
		functionModule.addPersistenceModule(persistenceModule);
	}

	/**
	 * Starts from the base class's verdict and can only narrow it to false. The cast to Entity
	 * relies on the base check having accepted the element.
	 */
	@Override
	public boolean isResponsibleFor(Object originalModelElement, ModelElementI previousResultingModelElement) {
		boolean result = super.isResponsibleFor(originalModelElement, previousResultingModelElement);
		if(result) {
			Entity entity = (Entity)originalModelElement;
			
			// dismiss entities that don't have an id field or if they are mapped super-classes
			if(entity.isMappedSuperclass()) {
				result = false;
			} else {
				List<EntityField> idFields = entity.getIdFields();
				// Same id rule as in onConvert: own id fields first, then a parent's. Rejecting
				// here keeps onConvert from reaching its no-id exception.
				if(idFields.size() == 0) {
					Set<EntityField> aParentsIdFields = entity.getAParentsIdFields();
					if(aParentsIdFields.size() == 0) {
						result = false;
					}
				}
			}
			
			// consider if the entity is one that should be externalized
			if(result) {
				// The entity filter type applies only to entities that passed the checks above.
				// ALL keeps them, NONE drops every one, and SELECTED needs an opt-in on the
				// entity.
				switch (this.getConverterOptions().getEntityFilterType()) {
					case ALL     : break;
					case NONE    : result = false; break;
					case SELECTED: {
						OptionValue optionValue = 
								PersistenceOptionEnum.OPTION_DEFINITION_EXTERNALIZE.extractOptionValue(entity);
						// Under SELECTED, an entity is kept only when the externalize option is
						// present and its value is not false; an absent option drops it.
						if(optionValue == null /* not defined --> default --> don't create */ || 
								optionValue.getOptionValue().equals(false)) {
							result = false;
						}
						break;
					}
					// Any filter type besides ALL, NONE and SELECTED aborts with an exception that
					// names the element.
					default: throw new ModelConverterException("unhandled entity filter type '" + this.getConverterOptions().getEntityFilterType() + "' found", originalModelElement);
				}
			}
			
		}
		
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T onCreateModelElement(S entity, ModelElementI previousResultingModelElement) {
		// The module is named after the entity. The cast to T is unchecked, which is why the
		// warning is suppressed.
		T functionModule = (T)new FunctionModule(entity.getName());
		
		PersistenceModule persistenceModule = entity.getPersistenceModule();
		// The provided service comes from converting the persistence module. It is only added when
		// the entity has one, so an entity without a persistence module gets a module with no
		// provided services.
		if(persistenceModule != null) {
			Service service = this.convertWithOtherConverter(Service.class, persistenceModule);
			functionModule.addProvidedServices(service);
		}
		
		return functionModule;
	}
	
	/**
	 * Turns each exception type into a new business exception on the function. A null collection
	 * adds nothing, so storage functions without exceptions are handled here.
	 */
	private void addBusinessExceptions(Collection<ExceptionType> exceptionTypes, Function function) {
		if(exceptionTypes != null) {
			BusinessException parentBusinessException = null;
			
			// When a capability context exists, its converted business exception becomes the
			// parent of every exception created in this call. Otherwise the parent stays null.
			Capability capability = this.getModelConverter().getCapabilityContext();
			if(capability != null) {
				parentBusinessException = this.convertWithOtherConverter(BusinessException.class, capability);
			}
			
			for(ExceptionType exceptionType : exceptionTypes) {
				// New objects are created on each call, so an exception type listed for both READ
				// and UPDATE yields two separate business exceptions, one per function.
				BusinessException businessException = new BusinessException(exceptionType.getName());
				businessException.setOriginatingElement(exceptionType);
				businessException.setParent(parentBusinessException);
				// The exception is placed in the function's own module, that is the module being
				// built.
				businessException.setModule(function.getModule());
				function.addBusinessException(businessException);
			}
		}
	}

}
