package com.lorvetro.common.constants;

import java.util.HashMap;

/**
 * This class is the service locator of service provider
 * 
 */

public class YellowPages implements IYellowPages {
	private static YellowPages defaultYP;
	/**
	 * Created only by getDefault, so before that register does nothing and find returns null.
	 */
	private static HashMap registry = null;

	public YellowPages() {
		super();
	}

	public static void changePages(
			YellowPages yp) {
		// Replaces the default without creating the registry; if getDefault has never run, lookups
		// stay null.
		defaultYP = yp;
	}

	/**
	 * Attempt to locate an implementation object register class
	 * 
	 * @param usually 'some-interface.class' as a java class
	 * @return instance as an object if found (null if not found)
	 */
	public Object find(Class cl) {
		if (registry != null) {
			// The registry is static, so every YellowPages instance shares the same entries.
			return registry.get(cl);
		}
		return null;
	}

	/**
	 * Register a new Object as the implementation of the given Interface Class
	 * 
	 * @param usually 'SomeInterfaceClass.class
	 * @param usually 'new SomeImplemenationClass()'
	 */
	public void register(Class cl, Object instance) {
		if (registry != null) {
			// Registering the same interface again replaces the earlier object.
			registry.put(cl, instance);
		}
	}

	/**
	 * Unregister a implementing instance repr by the interface class
	 * 
	 * @param usually 'SomeInterfaceClass.class
	 */
	public void unregister(Class cl) {
		if (registry != null) {
			registry.remove(cl);
		}
	}

	/**
	 * Return the default YellowPages object if available, otherwise construct a
	 * new YellowPages instance and use it as the default.
	 * 
	 * @return a <code>YellowPages</code> object
	 */
	synchronized public static IYellowPages getDefault() {
		// Synchronized against other getDefault calls only; find, register and unregister use the
		// HashMap without locking.
		if (defaultYP != null) {
			return defaultYP;
		}

		defaultYP = new YellowPages();

		// Made only on the first call, so a default set earlier through changePages returns
		// without a registry.
		registry = new HashMap();
		return defaultYP;
	}

}
