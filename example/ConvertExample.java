/*
 * Builds a two-entity persistence model and runs the persistence-to-function conversion over it
 * once for each function parameter type. After each run it prints every resulting function module
 * with its services, functions, parameters and options. The helpers entity, print, names and
 * options only shape the input and the printed text; all conversion happens inside
 * PersistenceToFunctionConverter.convert.
 */
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import com.gs.gapp.converter.persistence.function.EntityFilterTypeEnum;
import com.gs.gapp.converter.persistence.function.FunctionParamTypeEnum;
import com.gs.gapp.converter.persistence.function.PersistenceToFunctionConverter;
import com.gs.gapp.converter.persistence.function.PersistenceToFunctionConverterOptions;
import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.Namespace;
import com.gs.gapp.metamodel.basic.typesystem.PrimitiveTypeEnum;
import com.gs.gapp.metamodel.function.Function;
import com.gs.gapp.metamodel.function.FunctionModule;
import com.gs.gapp.metamodel.function.FunctionParameter;
import com.gs.gapp.metamodel.persistence.Entity;
import com.gs.gapp.metamodel.persistence.EntityField;
import com.gs.gapp.metamodel.persistence.PersistenceModule;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;

/**
 * Converts a small persistence model, once with entity and once with complex-type parameters, and
 * prints the resulting function modules.
 */
public class ConvertExample {

	public static void main(String[] args) {
		PersistenceModule shop = new PersistenceModule("Shop");
		shop.setNamespace(new Namespace("com.example.shop"));
		// Customer gets every storage function and Order only three, so the two entities carry
		// different storage functions into the conversion.
		Entity customer = entity("Customer", shop, StorageFunction.values());
		Entity order = entity("Order", shop, StorageFunction.READ, StorageFunction.READ_MANY, StorageFunction.CREATE);
		// Links Order to Customer through its consumed entities before conversion, so the link is
		// already in place when the converter reads the entities.
		order.addConsumedEntities(customer);

		for(FunctionParamTypeEnum functionParamType : FunctionParamTypeEnum.values()) {
			// Interfaces are switched on only for the ENTITY pass; the COMPLEX_TYPE pass runs
			// without them.
			boolean interfacesUsed = functionParamType == FunctionParamTypeEnum.ENTITY;
			System.out.println("== function param type " + functionParamType + ", interfaces used: " + interfacesUsed);
			// A new converter per pass is needed: AbstractConverter caches each result per source
			// and result class and keeps a single model, so reusing it would hand back the first
			// pass's elements.
			PersistenceToFunctionConverter converter = new PersistenceToFunctionConverter(
					new PersistenceToFunctionConverterOptions(interfacesUsed, functionParamType, EntityFilterTypeEnum.ALL));
			// convert returns the converter's whole model; getElements keeps only the function
			// modules, in the order they were added.
			for(FunctionModule module : converter.convert(List.of(customer, order)).getElements(FunctionModule.class)) {
				System.out.println("module " + module.getName() + " in namespace " + module.getNamespace().getName() + " " + options(module));
				System.out.println("  provided services " + names(module.getProvidedServices()) + ", consumed services " + names(module.getConsumedServices()));
				for(Function function : module.getFunctions()) {
					// Prints whatever conversion details were recorded on the function;
					// AbstractModelElementConverter sets them to the converter's simple class name
					// when it makes an element.
					System.out.println("  function " + function.getName() + " (" + function.getStorageFunction() + ", made by " + function.getConversionDetails() + ") " + options(function));
					for(FunctionParameter parameter : function.getFunctionInParameters()) {
						print(parameter);
					}
					for(FunctionParameter parameter : function.getFunctionOutParameters()) {
						print(parameter);
					}
				}
			}
		}
	}

	/**
	 * Creates an entity in the given module with one SINT32 id field named after it, e.g.
	 * "Customer" gets "customerId". Repeated storage functions collapse because Entity keeps them
	 * in an EnumSet.
	 */
	private static Entity entity(String name, PersistenceModule module, StorageFunction... storageFunctions) {
		Entity entity = new Entity(name);
		entity.setModule(module);
		entity.addIdField(new EntityField(name.toLowerCase() + "Id", PrimitiveTypeEnum.SINT32.getPrimitiveType()));
		entity.addStorageFunctions(storageFunctions);
		return entity;
	}

	private static void print(FunctionParameter parameter) {
		// The collection type is appended only when one is set, e.g. an IN parameter x of the
		// SINT32 primitive type, with no options and no collection type, prints as "    IN x: Type
		// sint32 []".
		System.out.println("    " + parameter.getParameterType() + " " + parameter.getName() + ": " + parameter.getType().getClass().getSimpleName() + " "
				+ parameter.getType().getName() + (parameter.getCollectionType() == null ? "" : " " + parameter.getCollectionType()) + " " + options(parameter));
	}

	private static String names(Collection<? extends ModelElement> elements) {
		// Joins element names as "[a, b]"; an empty collection gives "[]".
		return elements.stream().map(ModelElement::getName).collect(Collectors.joining(", ", "[", "]"));
	}

	private static String options(ModelElement element) {
		// Renders each option as name=value in the same bracketed form, in the order the options
		// were added.
		return element.getOptions().stream().map(option -> option.getName() + "=" + option.getOptionValue()).collect(Collectors.joining(", ", "[", "]"));
	}
}
