package com.lorvetro.compatibility.pnutsfunctions.library;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Module initializer that registers the library functions; each name must match a class in this
 * package.
 */
public class init extends ModuleBase {
	static String[] javaFunctions = {  
							  "getLibraryByName" 
							  ,"getLibraryByKey" 
							  };

	public Object execute(Context context) {
		// do clearPackages
		context.clearPackages();

		// autoload functions and test to see if they are properly loaded
		for (int i = 0; i < javaFunctions.length; i++) {
			// load function
			this.autoloadFunction(javaFunctions[i], context);

			// check to see if function is properly loaded
			try {
				Object o =
				context.resolveSymbol(javaFunctions[i].intern());
				// A null symbol after autoloading means the class could not be bound under that
				// name.
				if (o == null) {
					EventLog.writeError(
						"SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				// A failure resolving one name is logged and the loop goes on with the remaining
				// functions.
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
