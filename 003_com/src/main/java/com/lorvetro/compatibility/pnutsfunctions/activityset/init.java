package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;

/**
 * <br>
 * Class for initialisation of ActivitySet library
 * <br>  
 * 
 * @see pnuts.ext.ModuleBase
 */
public class init extends ModuleBase {
    
	/**
	 * Names must match the function class names, because autoload finds classes by name. Several
	 * listed names are not defined in this package and will be reported by the check in execute if
	 * their classes cannot be loaded.
	 */
	static String[] javaFunctions = {
		// Startup functions
		"clearActivitySetCache",

		// ActivitySet functions
		"createActivitySet",
		"createActivitySetFilter",
		"getActivitySetByName",
		"getAllActivitySets",
		"getFilteredActivitySetCount",
		"getFilteredActivitySets",

		// RuntimeActivitySet functions
		"getFilteredRuntimeActivitySetCount",
		"createRuntimeActivitySetFilter",
		"getAllRuntimeActivitySets",
		"getFilteredRuntimeActivitySets",
	};

	public init() {
		// no code to be executed here
	}



	/**
	 * Entry point to load all functions in the ActivitySet library.
	 */
	public Object execute(pnuts.lang.Context context) {
		// variable declaration
		Object sym;

		/* clears all bundles in the package list */
		context.clearPackages();

		/* add java functions to the context */
		for (int i = 0; i < javaFunctions.length; i++) {
			// Each function is loaded and then checked one at a time. A missing class is logged
			// but does not stop the loop, so the library can load partially.
			autoloadFunction(javaFunctions[i], context);
			try {
			    sym = context.resolveSymbol(javaFunctions[i].intern());
			    if (null == sym) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}				
			} catch (Throwable e) {
				EventLog.writeError(e.getMessage());
			}
		}
		
		return null;
	}
}
