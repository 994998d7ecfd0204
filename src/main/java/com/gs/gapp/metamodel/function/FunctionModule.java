/*
 * Groups the functions made for a module with the services it provides and consumes and the
 * persistence modules behind it. Every collection keeps insertion order, and the getters return
 * the live collections, not copies.
 */
package com.gs.gapp.metamodel.function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.gs.gapp.metamodel.basic.Module;
import com.gs.gapp.metamodel.persistence.PersistenceModule;

/**
 * A module of functions, with the services it provides and consumes and the persistence modules
 * behind it.
 */
public class FunctionModule extends Module {

	/**
	 * Filled only through the package-private addFunction, which the Function constructor calls,
	 * so every function built for this module lands here once, in creation order.
	 */
	private final List<Function> functions = new ArrayList<Function>();
	/**
	 * Being sets, these keep a service added twice only once, at its first position;
	 * ConvertExample prints them in that order.
	 */
	private final Set<Service> providedServices = new LinkedHashSet<Service>();
	private final Set<Service> consumedServices = new LinkedHashSet<Service>();
	private final Set<PersistenceModule> persistenceModules = new LinkedHashSet<PersistenceModule>();

	public FunctionModule(String name) {
		super(name);
	}

	void addFunction(Function function) {
		this.functions.add(function);
	}

	public List<Function> getFunctions() {
		return this.functions;
	}

	/**
	 * Varargs; calling it with no services changes nothing.
	 */
	public void addProvidedServices(Service... services) {
		this.providedServices.addAll(Arrays.asList(services));
	}

	public Set<Service> getProvidedServices() {
		return this.providedServices;
	}

	public void addConsumedServices(Service... services) {
		this.consumedServices.addAll(Arrays.asList(services));
	}

	public Set<Service> getConsumedServices() {
		return this.consumedServices;
	}

	/**
	 * Adding the same persistence module again keeps a single entry.
	 */
	public void addPersistenceModule(PersistenceModule persistenceModule) {
		this.persistenceModules.add(persistenceModule);
	}

	public Set<PersistenceModule> getPersistenceModules() {
		return this.persistenceModules;
	}
}
