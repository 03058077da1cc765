package com.lorvetro.common.constants;

/**
* This interface defines the Service locator interface for accessing a service
* represented by the interface class and obj being the service to locate
*/
public interface IYellowPages 
{
	/**
	 * Attempt to locate a service
	 * 
	 * @param interfaceRefWanted the interface as a java class
	 * @return service as an object if found (null if not found)
	 */
	 Object find(
		Class interfaceRefWanted);

	/**
	 * Register a new service
	 * 
	 * @param classRepresentingInterface is the interface as a java class
	 * @param obj is the implementation as an object
	 */
	 void register(
		Class classRepresentingInterface, 	// Consists of a class name like 
											// com.lorvetro.SomeInterface
		Object obj);

	/**
	 * Unregister a service
	 * 
	 * @param interfaceRefClass
	 */
	 void unregister(
		Class interfaceRefClass);

}
