/*
 * Registers the two sublot relation script functions for autoloading and resolves each at module
 * start, logging any that yield null or throw.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublotrelation;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = {"createSublotRelationFilter", "getFilteredSublotRelations"};

	public Object execute(Context ctx) {
		ctx.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);
			try {
				Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());

				if (symbol == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				// Only the message is logged, and the loop goes on to the next name.
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
