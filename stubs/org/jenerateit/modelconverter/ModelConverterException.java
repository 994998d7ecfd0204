package org.jenerateit.modelconverter;

/**
 * Stand-in for the exception of the generator framework that hosts model converters, which is not
 * available here: an unchecked exception that a model converter throws when it cannot convert.
 */
public class ModelConverterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ModelConverterException(String message) {
		super(message);
	}

	/**
	 * @param modelElement the element that could not be converted
	 */
	public ModelConverterException(String message, Object modelElement) {
		super(message + ": " + modelElement);
	}
}
