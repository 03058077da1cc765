/*
 * Module initializer for the port functions: it clears the context's packages, autoloads each
 * listed name and logs an error for any name that does not resolve afterwards.
 */
package com.lorvetro.compatibility.functions.port;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = { "clearPortCache", "createPortFilter",
			"getFilteredPorts"

	};

	public Object execute(Context context) {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				Object sym = context.resolveSymbol(javaFunctions[i].intern());
				if (sym == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " +javaFunctions[i]);
				}
			} catch (Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}

}
