/*
 * Module setup for the connection functions: it clears the context's packages, then autoloads each
 * listed function name and checks that the name now resolves.
 */
package com.lorvetro.compatibility.functions.connection;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = {
		"clearConnectionCache",
        "createConnectionFilter",
        "getFilteredConnections",
	};
	
	public Object execute(Context context) {
		context.clearPackages();

		for(int i=0;i<javaFunctions.length;i++)
		{
			autoloadFunction(javaFunctions[i], context);
			// Errors in the check are logged and not rethrown, so one bad name does not stop the
			// remaining names from loading.
			try {
				Object symbol = context.resolveSymbol(javaFunctions[i].intern());
				if (symbol==null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
			} catch (Throwable x) {
				EventLog.writeError(x.getMessage());
			}
		}
		return null;
	}
}
