package com.gs.gapp.metamodel.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import com.gs.gapp.metamodel.basic.Model;
import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.ModelElementI;

/**
 * Converts a source element of class S into a result element of class T. Both classes are read from
 * the type arguments of the subclass's superclass; a type variable stands for its bound.
 */
public abstract class AbstractModelElementConverter<S, T> {

	private final AbstractConverter modelConverter;
	private final Class<?> sourceClass = this.getTypeArgument(0);
	private final Class<?> resultClass = this.getTypeArgument(1);

	public AbstractModelElementConverter(AbstractConverter modelConverter) {
		this.modelConverter = modelConverter;
	}

	private Class<?> getTypeArgument(int index) {
		Type type = ((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[index];
		return (Class<?>)(type instanceof TypeVariable ? ((TypeVariable<?>)type).getBounds()[0] : type);
	}

	Class<?> getResultClass() {
		return this.resultClass;
	}

	public AbstractConverter getModelConverter() {
		return this.modelConverter;
	}

	public Model getModel() {
		return this.modelConverter.getModel();
	}

	public boolean isResponsibleFor(Object originalModelElement, ModelElementI previousResultingModelElement) {
		return this.sourceClass.isInstance(originalModelElement);
	}

	protected abstract T onCreateModelElement(S originalModelElement, ModelElementI previousResultingModelElement);

	protected void onConvert(S originalModelElement, T resultingModelElement) {
	}

	protected <R extends ModelElementI> R convertWithOtherConverter(Class<R> resultClass, Object originalModelElement) {
		return this.modelConverter.convertWithOtherConverter(resultClass, originalModelElement);
	}

	/**
	 * Records on the element that this converter made it.
	 */
	protected void setConversionDetails(ModelElement element) {
		element.setConversionDetails(this.getClass().getSimpleName());
	}
}
