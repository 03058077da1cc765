/*
 * Registers eleven sublot script functions for autoloading and resolves each one at module start,
 * logging to the event log any name that resolves to null or throws.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = {"clearSublotCache", "createSublotFilter", "getSublotByKey",
									 "getSublotByName", "getLoadedSublots", "getFilteredSublots",
									 "getFilteredSublotCount", "getHistoricalSublotByName",
									 "getSublotQuantityHistory", "createSublotQuantityHistoryFilter",
									 "getFilteredSublotQuantityHistory"};

	public Object execute(Context ctx) {
		ctx.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);
			try {
				// Resolving forces the autoload, and the name is interned because Pnuts matches
				// symbols by identity.
				Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());

				if (symbol == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}

		return null;
	}
}
