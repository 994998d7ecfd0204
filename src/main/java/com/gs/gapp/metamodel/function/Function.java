package com.gs.gapp.metamodel.function;

import java.util.ArrayList;
import java.util.List;

import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.ParameterType;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;

/**
 * A function of a function module, with its in and out parameters in order and the business
 * exceptions it can raise.
 */
public class Function extends ModelElement {

	private final List<FunctionParameter> functionInParameters = new ArrayList<FunctionParameter>();
	private final List<FunctionParameter> functionOutParameters = new ArrayList<FunctionParameter>();
	private final List<BusinessException> businessExceptions = new ArrayList<BusinessException>();
	private StorageFunction storageFunction;

	/**
	 * Creates the function and adds it to the given module.
	 */
	public Function(String name, FunctionModule module) {
		super(name);
		this.setModule(module);
		module.addFunction(this);
	}

	public StorageFunction getStorageFunction() {
		return this.storageFunction;
	}

	public void setStorageFunction(StorageFunction storageFunction) {
		this.storageFunction = storageFunction;
	}

	/**
	 * Adds the parameter as an IN parameter.
	 */
	public void addFunctionInParameter(FunctionParameter functionParameter) {
		functionParameter.setParameterType(ParameterType.IN);
		this.functionInParameters.add(functionParameter);
	}

	public List<FunctionParameter> getFunctionInParameters() {
		return this.functionInParameters;
	}

	public void addFunctionOutParameter(FunctionParameter functionParameter) {
		this.functionOutParameters.add(functionParameter);
	}

	public List<FunctionParameter> getFunctionOutParameters() {
		return this.functionOutParameters;
	}

	public void addBusinessException(BusinessException businessException) {
		this.businessExceptions.add(businessException);
	}

	public List<BusinessException> getBusinessExceptions() {
		return this.businessExceptions;
	}
}
