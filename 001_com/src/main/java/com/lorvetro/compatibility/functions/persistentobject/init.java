/*
 * Module initializer that clears the context's packages, then autoloads each listed function name
 * and checks that the name resolves as a symbol, logging SYMBOL_NOT_DEFINED when it does not.
 */
package com.lorvetro.compatibility.functions.persistentobject;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = { "createPersistentObject",
			"createPersistentObjectFilter", "deleteLocalPersistentObject",
			"getLocalFilteredPersistentObjectVector" };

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
				EventLog.writeError( t.getMessage());
			}
		}
		return null;
	}

}
