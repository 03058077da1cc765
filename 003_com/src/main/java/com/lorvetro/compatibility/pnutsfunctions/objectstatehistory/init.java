/*
 * Module entry point that clears ctx's packages, then autoloads the two object-state-history
 * function names, checking after each autoload that the name resolves.
 */
package com.lorvetro.compatibility.pnutsfunctions.objectstatehistory;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = new String[] {
		"createObjectStateHistoryFilter",
		"getFilteredObjectStateHistories"
	};

	public Object execute(Context ctx) {
		ctx.clearPackages();
		for(int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);

			try {
				// A null result logs SYMBOL_NOT_DEFINED with the name, and a Throwable logs only
				// its message; neither stops the loop.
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
