package com.lorvetro.compatibility.pnutsfunctions.list;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Registers the list functions; names listed here without a matching class are reported as
 * undefined.
 */
public class init extends ModuleBase {
	static String[] javaFunctions = {  
							  "clearListCache" 
							  ,"createDsList" 
							  ,"deleteList" 
							  ,"getAllLists" 
							  ,"getFilteredListCount" 
							  ,"getFilteredLists" 
							  ,"getList" 
							  ,"createListFilter" 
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
				// Errors are logged per name so one bad entry does not stop the others from
				// loading.
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
