/*
 * Tests that converting entities produces function modules whose functions, parameters, options,
 * services and business exceptions match expected values. The `entity` and `persistenceModule`
 * helpers build the input, and `convert` runs one converter over all elements at once, whatever
 * their kind. `signatures` and `options` then render each resulting function as one comparable
 * string. The tests cover five areas: CRUD functions per storage function, the two parameter
 * typings, entity filtering, business exceptions under a capability, and functions carried over
 * from an earlier function model.
 */
package com.gs.gapp.converter.persistence.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.gs.gapp.dsl.persistence.PersistenceOptionEnum;
import com.gs.gapp.metamodel.basic.Model;
import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.options.OptionDefinitionBoolean;
import com.gs.gapp.metamodel.basic.options.OptionDefinitionString;
import com.gs.gapp.metamodel.basic.typesystem.ExceptionType;
import com.gs.gapp.metamodel.basic.typesystem.PrimitiveTypeEnum;
import com.gs.gapp.metamodel.function.BusinessException;
import com.gs.gapp.metamodel.function.Function;
import com.gs.gapp.metamodel.function.FunctionModule;
import com.gs.gapp.metamodel.function.FunctionParameter;
import com.gs.gapp.metamodel.function.Namespace;
import com.gs.gapp.metamodel.persistence.Entity;
import com.gs.gapp.metamodel.persistence.EntityField;
import com.gs.gapp.metamodel.persistence.PersistenceModule;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;
import com.gs.gapp.metamodel.product.Capability;

class PersistenceToFunctionConverterTest {

	/**
	 * Most tests share this module, and the generated function modules are expected to take its
	 * namespace.
	 */
	private final PersistenceModule shop = persistenceModule("Shop", "com.example.shop");

	private static PersistenceModule persistenceModule(String name, String namespace) {
		PersistenceModule persistenceModule = new PersistenceModule(name);
		persistenceModule.setNamespace(new com.gs.gapp.metamodel.basic.Namespace(namespace));
		return persistenceModule;
	}

	/**
	 * Every entity built here gets a sint32 id field named "id", which the tests expect back as a
	 * path parameter; with no storage functions given, the entity has none.
	 */
	private static Entity entity(String name, PersistenceModule module, StorageFunction... storageFunctions) {
		Entity entity = new Entity(name);
		entity.setModule(module);
		entity.addIdField(new EntityField("id", PrimitiveTypeEnum.SINT32.getPrimitiveType()));
		entity.addStorageFunctions(storageFunctions);
		return entity;
	}

	/**
	 * Non-entity inputs such as a Capability or an earlier Model go into the same element list, so
	 * the converter sees them in one call.
	 */
	private static Model convert(boolean interfacesUsed, FunctionParamTypeEnum paramType, EntityFilterTypeEnum filter, Object... elements) {
		return new PersistenceToFunctionConverter(new PersistenceToFunctionConverterOptions(interfacesUsed, paramType, filter)).convert(List.of(elements));
	}

	/**
	 * Defaults to no interfaces and the ALL filter, the setting most tests need.
	 */
	private static Model convert(FunctionParamTypeEnum paramType, Object... elements) {
		return convert(false, paramType, EntityFilterTypeEnum.ALL, elements);
	}

	private static List<String> names(Model model) {
		return model.getElements(FunctionModule.class).stream().map(FunctionModule::getName).collect(Collectors.toList());
	}

	private static FunctionModule module(Model model, String name) {
		// `get()` throws if no module has this name, so a missing module fails the test instead of
		// yielding null.
		return model.getElements(FunctionModule.class).stream().filter(module -> module.getName().equals(name)).findFirst().get();
	}

	/** Each function as "name STORAGE_FUNCTION[options] DIRECTION param:TypeClass type [LIST][options] ...". */
	private static List<String> signatures(FunctionModule module) {
		return module.getFunctions().stream().map(function -> {
			// Copying into a new list lets out-parameters be appended after in-parameters without
			// touching the function's own list.
			List<FunctionParameter> parameters = new ArrayList<FunctionParameter>(function.getFunctionInParameters());
			parameters.addAll(function.getFunctionOutParameters());
			// Example: a string list parameter renders as " IN ids:Type string
			// LIST[ParamType=QueryParam]", while one without collection type or options renders as
			// " OUT result:Entity Customer[]".
			return function.getName() + " " + function.getStorageFunction() + options(function) + parameters.stream().map(parameter -> " " + parameter.getParameterType()
					+ " " + parameter.getName() + ":" + parameter.getType().getClass().getSimpleName() + " " + parameter.getType().getName()
					+ (parameter.getCollectionType() == null ? "" : " " + parameter.getCollectionType()) + options(parameter)).collect(Collectors.joining());
		}).collect(Collectors.toList());
	}

	private static String options(ModelElement element) {
		// The prefix and suffix are written even for no options, so an element without options
		// shows as "[]".
		return element.getOptions().stream().map(option -> option.getName() + "=" + option.getOptionValue()).collect(Collectors.joining(",", "[", "]"));
	}

	@Test
	void convertsEntityIntoCrudFunctionModule() {
		// Customer gets all six storage functions, yet five functions are expected, none for
		// MULTI_PURPOSE, in the order delete, read, readList, update, create rather than enum
		// order.
		Model model = convert(FunctionParamTypeEnum.ENTITY, entity("Customer", this.shop, StorageFunction.values()), entity("Address", this.shop, StorageFunction.READ));

		FunctionModule module = module(model, "Customer");
		Namespace namespace = (Namespace)module.getNamespace();
		assertEquals("com.example.shop", namespace.getName());
		assertTrue(namespace.getElements().contains(module));
		assertEquals(List.of(this.shop), List.copyOf(module.getPersistenceModules()));
		assertEquals("Shop", module.getProvidedServices().iterator().next().getName());
		// Entities of the same persistence module share one provided-service instance, named after
		// that module.
		assertSame(module.getProvidedServices().iterator().next(), module(model, "Address").getProvidedServices().iterator().next());
		assertEquals("[]", options(module));
		assertEquals(List.of(
				"delete DELETE[Purpose=delete] IN id:Type sint32[ParamType=PathParam] OUT result:Type uint1[]",
				"read READ[Purpose=read] IN id:Type sint32[ParamType=PathParam] OUT result:Entity Customer[]",
				"readList READ_MANY[Purpose=read] IN offset:Type sint32[ParamType=QueryParam] IN limit:Type sint32[ParamType=QueryParam]"
						+ " IN ids:Type string LIST[ParamType=QueryParam] OUT result:Entity Customer LIST[]",
				"update UPDATE[Purpose=update,Idempotent=true] IN id:Type sint32[ParamType=PathParam] IN entity:Entity Customer[] OUT result:Entity Customer[]",
				"create CREATE[Purpose=create,Idempotent=false] IN entity:Entity Customer[] OUT result:Entity Customer[]"), signatures(module));
		assertEquals(List.of("read READ[Purpose=read] IN id:Type sint32[ParamType=PathParam] OUT result:Entity Address[]"), signatures(module(model, "Address")));
	}

	@Test
	void marksModulesForLocalEjbInterfacesWhenInterfacesAreUsed() {
		// Customer has no storage functions here; the module is still produced and only its
		// options are checked.
		Model model = convert(true, FunctionParamTypeEnum.ENTITY, EntityFilterTypeEnum.ALL, entity("Customer", this.shop));
		assertEquals("[EjbInterfaces=Local]", options(module(model, "Customer")));
	}

	@Test
	void consumesTheProvidedServicesOfConsumedEntities() {
		Entity customer = entity("Customer", this.shop);
		Entity base = entity("Base", this.shop);
		// The mapped superclass is consumed by Order but gets no module of its own, so Order's
		// consumed services equal exactly Customer's provided services.
		base.setMappedSuperclass(true);
		Entity order = entity("Order", persistenceModule("Sales", "com.example.sales"));
		order.addConsumedEntities(customer, base);
		// Order lives in a different persistence module, so its services differ from Customer's;
		// the module names come back in input order.
		Model model = convert(FunctionParamTypeEnum.ENTITY, order, customer);

		assertEquals(List.of("Order", "Customer"), names(model));
		assertEquals(module(model, "Customer").getProvidedServices(), module(model, "Order").getConsumedServices());
	}

	@Test
	void typesEntityParametersWithTheEntitysComplexType() {
		// Without DELETE no delete function appears, and under COMPLEX_TYPE the body parameter is
		// named "bean" instead of "entity".
		Entity customer = entity("Customer", this.shop, StorageFunction.READ, StorageFunction.READ_MANY, StorageFunction.UPDATE, StorageFunction.CREATE);
		FunctionModule module = module(convert(FunctionParamTypeEnum.COMPLEX_TYPE, customer), "Customer");

		assertEquals(List.of(
				"read READ[Purpose=read] IN id:Type sint32[ParamType=PathParam] OUT result:ComplexType Customer[]",
				"readList READ_MANY[Purpose=read] IN offset:Type sint32[ParamType=QueryParam] IN limit:Type sint32[ParamType=QueryParam]"
						+ " IN ids:Type string LIST[ParamType=QueryParam] OUT result:ComplexType Customer LIST[]",
				"update UPDATE[Purpose=update,Idempotent=true] IN id:Type sint32[ParamType=PathParam] IN bean:ComplexType Customer[] OUT result:ComplexType Customer[]",
				"create CREATE[Purpose=create,Idempotent=false] IN bean:ComplexType Customer[] OUT result:ComplexType Customer[]"), signatures(module));
		// All four result types reduce to one distinct type, so the converter uses a single
		// complex type per entity.
		assertEquals(1, module.getFunctions().stream().map(function -> function.getFunctionOutParameters().get(0).getType()).distinct().count());
		assertSame(customer, module.getFunctions().get(0).getFunctionOutParameters().get(0).getType().getOriginatingElement(Entity.class));
	}

	@Test
	void convertsOnlyEntitiesWithIdFieldsThatTheFilterKeeps() {
		// Base holds the only id field; Middle has neither module nor id, and Child reaches the id
		// only through Middle to Base.
		Entity base = entity("Base", this.shop);
		base.setMappedSuperclass(true);
		Entity middle = new Entity("Middle");
		middle.setParent(base);
		Entity child = new Entity("Child");
		child.setModule(this.shop);
		child.setParent(middle);
		child.addStorageFunctions(StorageFunction.READ);
		// Base is dropped as a mapped superclass and Orphan has no id field, leaving Child as the
		// only module.
		Model model = convert(FunctionParamTypeEnum.ENTITY, base, child, new Entity("Orphan"));

		assertEquals(List.of("Child"), names(model));
		FunctionParameter id = module(model, "Child").getFunctions().get(0).getFunctionInParameters().get(0);
		// The id parameter originates from Base's field, found through two parent levels.
		assertSame(base.getIdFields().get(0), id.getOriginatingElement(EntityField.class));
		// The NONE filter drops even an entity that passes the id check.
		assertTrue(names(convert(false, FunctionParamTypeEnum.ENTITY, EntityFilterTypeEnum.NONE, child)).isEmpty());

		Entity selected = entity("Selected", this.shop);
		// SELECTED keeps only entities whose externalize option is true; Child, without the
		// option, is dropped as well.
		selected.addOptions(PersistenceOptionEnum.OPTION_DEFINITION_EXTERNALIZE.new OptionValue(true));
		Entity deselected = entity("Deselected", this.shop);
		deselected.addOptions(PersistenceOptionEnum.OPTION_DEFINITION_EXTERNALIZE.new OptionValue(false));
		assertEquals(List.of("Selected"), names(convert(false, FunctionParamTypeEnum.ENTITY, EntityFilterTypeEnum.SELECTED, selected, deselected, child)));
	}

	@Test
	void addsBusinessExceptionsUnderTheCapabilitysException() {
		Entity customer = entity("Customer", this.shop, StorageFunction.READ, StorageFunction.UPDATE, StorageFunction.DELETE);
		ExceptionType notFound = new ExceptionType("NotFound");
		// One ExceptionType is listed for two storage functions, and each function gets its own
		// BusinessException for it.
		customer.getExceptions().put(StorageFunction.DELETE, List.of(notFound));
		customer.getExceptions().put(StorageFunction.UPDATE, List.of(notFound, new ExceptionType("Conflict")));
		// Functions come in the order delete, read, update, so indexes 0, 1 and 2 are delete, read
		// and update; read has no exceptions.
		FunctionModule module = module(convert(FunctionParamTypeEnum.ENTITY, customer, new Capability("Sales")), "Customer");

		BusinessException deleteNotFound = module.getFunctions().get(0).getBusinessExceptions().get(0);
		List<BusinessException> update = module.getFunctions().get(2).getBusinessExceptions();
		assertEquals(List.of("NotFound", "Conflict"), update.stream().map(BusinessException::getName).collect(Collectors.toList()));
		assertSame(notFound, deleteNotFound.getOriginatingElement(ExceptionType.class));
		assertSame(module, deleteNotFound.getModule());
		assertNotSame(deleteNotFound, update.get(0));
		// The capability passed as an input becomes the common parent of the business exceptions.
		assertEquals("Sales", deleteNotFound.getParent().getName());
		assertSame(deleteNotFound.getParent(), update.get(1).getParent());
		assertTrue(module.getFunctions().get(1).getBusinessExceptions().isEmpty());

		module = module(convert(FunctionParamTypeEnum.ENTITY, customer), "Customer");
		// Without a capability among the inputs, the business exception has no parent.
		assertNull(module.getFunctions().get(0).getBusinessExceptions().get(0).getParent());
	}

	@Test
	void copiesFunctionsReturningTheEntityFromTheEarlierModel() {
		Entity customer = entity("Customer", this.shop);
		// This earlier module matches the persistence module's name and namespace. `otherName` and
		// `otherNamespace` each differ in one of the two, so their find functions are not carried
		// over.
		FunctionModule earlier = new FunctionModule("Shop");
		earlier.setNamespace(new Namespace("com.example.shop"));
		Function find = new Function("find", earlier);
		FunctionParameter query = new FunctionParameter("query");
		query.setType(customer);
		// Only ParamType survives the copy; the "Other" option is absent from the expected
		// signature.
		query.addOptions(new OptionDefinitionString("ParamType").new OptionValue("QueryParam"), new OptionDefinitionString("Other").new OptionValue("x"));
		find.addFunctionInParameter(query);
		Function rename = new Function("rename", earlier);
		// Rename keeps its Purpose and Idempotent options and becomes UPDATE, while find, which
		// has no options, becomes READ with Purpose=read.
		rename.addOptions(new OptionDefinitionString("Purpose").new OptionValue("update"), new OptionDefinitionBoolean("Idempotent").new OptionValue(true));
		BusinessException conflict = new BusinessException("Conflict");
		rename.addBusinessException(conflict);
		FunctionParameter result = new FunctionParameter("result");
		result.setType(customer);
		FunctionModule otherName = new FunctionModule("Other");
		otherName.setNamespace(earlier.getNamespace());
		FunctionModule otherNamespace = new FunctionModule("Shop");
		otherNamespace.setNamespace(new Namespace("com.example.other"));
		for(Function function : List.of(find, rename, new Function("find", otherName), new Function("find", otherNamespace))) {
			function.addFunctionOutParameter(result);
		}
		FunctionParameter count = new FunctionParameter("count");
		count.setType(PrimitiveTypeEnum.SINT32.getPrimitiveType());
		// Count returns a sint32 rather than the entity, so it is not carried over.
		new Function("count", earlier).addFunctionOutParameter(count);
		Model earlierModel = new Model("earlier");
		List.of(earlier, otherName, otherNamespace).forEach(earlierModel::addElement);

		FunctionModule module = module(convert(FunctionParamTypeEnum.ENTITY, customer, earlierModel), "Customer");
		assertEquals(List.of(
				"find READ[Purpose=read] IN query:Entity Customer[ParamType=QueryParam] OUT result:Entity Customer[]",
				"rename UPDATE[Purpose=update,Idempotent=true] OUT result:Entity Customer[]"), signatures(module));
		assertSame(find, module.getFunctions().get(0).getOriginatingElement(Function.class));
		// The copied function reuses the same BusinessException instance.
		assertSame(conflict, module.getFunctions().get(1).getBusinessExceptions().get(0));

		module = module(convert(FunctionParamTypeEnum.COMPLEX_TYPE, customer, earlierModel), "Customer");
		// Under COMPLEX_TYPE the copied parameters have the entity type swapped for its complex
		// type.
		assertEquals("find READ[Purpose=read] IN query:ComplexType Customer[ParamType=QueryParam] OUT result:ComplexType Customer[]", signatures(module).get(0));
		// Without the earlier model, an entity with no storage functions yields a module with no
		// functions.
		assertTrue(module(convert(FunctionParamTypeEnum.ENTITY, customer), "Customer").getFunctions().isEmpty());
	}
}
