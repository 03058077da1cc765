package com.lorvetro.compatibility.pnutsfunctions.activity;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;

/**
 * <br>
 * Class for initialisation of Activity library
 * <br>  
 * 
 * @see pnuts.ext.ModuleBase
 */
public class init extends ModuleBase {
    
	/**
	 * Each entry must match a function class name in this package, because autoloadFunction loads
	 * by that name; a misspelt entry only shows up as a logged SYMBOL_NOT_DEFINED error.
	 */
	static String[] javaFunctions = {
		// Startup functions
		"clearActivityCache",

		// Activity functions
		"getActivityByName",
		"getActivityByKey",

	};

	public init() {
		// no code to be executed here
	}



	/**
	 * Entry point to load all functions in the Activity library.
	 */
	public Object execute(pnuts.lang.Context context) {
		// variable declaration
		Object sym;

		/* clears all bundles in the package list */
		context.clearPackages();

		/* add java functions to the context */
		for (int i = 0; i < javaFunctions.length; i++) {
			// Resolving the symbol right after autoload checks that registration worked. Failures
			// are logged rather than thrown, so one bad entry does not stop the rest from loading.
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
