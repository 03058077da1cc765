package com.lorvetro.compatibility.pnutsfunctions.activitysettask;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;

/**
 * <br>
 * Class for initialisation of ActivitySetTask library
 * <br>  
 * 
 * @see pnuts.ext.ModuleBase
 */
public class init extends ModuleBase {
    
	/**
	 * Entries must match function class names for autoload; a name with no matching class is
	 * logged in execute and is not thrown as an error.
	 */
	static String[] javaFunctions = {
		// Startup functions
		"clearActivitySetTaskCache",

		// ActivitySetTask functions
		"createActivitySetTask",
		"createActivitySetTaskFilter",
		"getFilteredActivitySetTaskCount",
		"getFilteredActivitySetTasks",
		"getActivitySetTaskByName",
	};

	public init() {
		// no code to be executed here
	}



	/**
	 * Entry point to load all functions in the ActivitySetTask library.
	 */
	public Object execute(pnuts.lang.Context context) {
		// variable declaration
		Object sym;

		/* clears all bundles in the package list */
		context.clearPackages();

		/* add java functions to the context */
		for (int i = 0; i < javaFunctions.length; i++) {
			// A failure to load or resolve one function is logged and the loop moves on, so the
			// other functions still get registered.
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
