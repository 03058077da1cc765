package com.lorvetro.compatibility.pnutsfunctions.livedata;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Registers the live data callback functions and logs any name that fails to resolve after
 * autoloading.
 */
public class init extends ModuleBase {
	static String[] javaFunctions = {  
							  "assignLiveDataDataChangeFunction" 
							  ,"assignLiveDataAsynchReadFunction" 
							  ,"assignLiveDataAsynchWriteFunction" 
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
				if (o == null) {
					EventLog.writeError(
						"SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				// Errors are logged per name so the remaining functions still load.
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
