/*
 * Module entry point: execute clears ctx's packages, then for each of the ten names in
 * javaFunctions it autoloads the function and checks that the name now resolves in ctx, logging
 * any gap to EventLog.
 */
package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = new String[] {
		"clearOperationCache",
		"createOperation",
		"createOperationFilter",
		"getAllOperations",
		"getCurrentOperationName",
		"getFilteredOperationCount",
		"getFilteredOperations",
		"getLoadedOperations",
		"getOperation",
		"setCurrentOperationName"
	};

	public Object execute(Context ctx) {
		ctx.clearPackages();
		for(int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);

			try {
				// Lookup errors are logged rather than thrown, so one failed lookup never stops
				// the remaining names from being loaded.
				Object o = ctx.resolveSymbol(javaFunctions[i].intern());
				if(o == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			}
			catch(Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
