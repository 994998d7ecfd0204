package com.gs.gapp.metamodel.converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gs.gapp.metamodel.basic.Model;
import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.product.Capability;

/**
 * A model converter: runs its element converters over the input elements and collects their results
 * in one model. Each source element is converted once per result class.
 */
public abstract class AbstractConverter {

	private final List<AbstractModelElementConverter<?, ?>> elementConverters = new ArrayList<AbstractModelElementConverter<?, ?>>();
	private final List<AbstractModelElementConverter<?, ?>> directElementConverters = new ArrayList<AbstractModelElementConverter<?, ?>>();
	private final Map<List<Object>, ModelElementI> results = new HashMap<List<Object>, ModelElementI>();
	private final Model model = new Model(this.getClass().getSimpleName());
	private Capability capabilityContext;

	/**
	 * @param indirectConversionOnly true for a converter that runs only when another converter asks for it
	 */
	protected void addElementConverter(AbstractModelElementConverter<?, ?> elementConverter, boolean indirectConversionOnly) {
		this.elementConverters.add(elementConverter);
		if(!indirectConversionOnly) {
			this.directElementConverters.add(elementConverter);
		}
	}

	/**
	 * A model among the elements becomes the originating element of the resulting model, a capability
	 * the capability context.
	 */
	public Model convert(Collection<?> elements) {
		for(Object element : elements) {
			if(element instanceof Model) {
				this.model.setOriginatingElement((Model)element);
			} else if(element instanceof Capability) {
				this.capabilityContext = (Capability)element;
			}
		}
		for(Object element : elements) {
			for(AbstractModelElementConverter<?, ?> elementConverter : this.directElementConverters) {
				if(elementConverter.isResponsibleFor(element, null)) {
					this.convert(elementConverter, elementConverter.getResultClass(), element);
				}
			}
		}
		return this.model;
	}

	/**
	 * @return the cached result, else the result of the first converter whose result class fits and that
	 *         is responsible for the source, else null
	 */
	public <R extends ModelElementI> R convertWithOtherConverter(Class<R> resultClass, Object source) {
		for(AbstractModelElementConverter<?, ?> elementConverter : this.elementConverters) {
			if(resultClass.isAssignableFrom(elementConverter.getResultClass()) && elementConverter.isResponsibleFor(source, null)) {
				return resultClass.cast(this.convert(elementConverter, resultClass, source));
			}
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object convert(AbstractModelElementConverter elementConverter, Class<?> resultClass, Object source) {
		List<Object> key = Arrays.asList(source, resultClass);
		ModelElementI result = this.results.get(key);
		if(result == null) {
			result = (ModelElementI)elementConverter.onCreateModelElement(source, null);
			this.results.put(key, result);
			elementConverter.setConversionDetails((ModelElement)result);
			this.model.addElement(result);
			elementConverter.onConvert(source, result);
		}
		return result;
	}

	public Model getModel() {
		return this.model;
	}

	public Capability getCapabilityContext() {
		return this.capabilityContext;
	}
}
