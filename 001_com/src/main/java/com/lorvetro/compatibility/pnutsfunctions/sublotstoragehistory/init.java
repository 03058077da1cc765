/*
 * Registers the two sublot storage history script functions for autoloading and resolves each at
 * once, writing unresolved or failing names to the event log.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublotstoragehistory;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = {"createSublotStorageHistoryFilter", "getFilteredSublotStorageHistories"};

	public Object execute(Context ctx) {
		ctx.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);
			try {
				Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
				// For example, a null for getFilteredSublotStorageHistories logs
				// "SYMBOL_NOT_DEFINED: getFilteredSublotStorageHistories".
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
