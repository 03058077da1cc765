/*
 * Module initializer that registers each listed production line function for autoloading. Right
 * after registering a name, it checks that the name resolves in the context and logs an error when
 * it does not.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	/**
	 * The names are used both to autoload and to resolve, so each one must match a function's
	 * registered script name exactly.
	 */
	static String[] javaFunctions = { "clearProductionLineCache", "createProductionLineFilter", "createProductionLineHistoryFilter", "getAllProductionLines",
			"getCurrentProductionLine", "getDistinctFilteredProductionLineColumn", "getDistinctFilteredProductionLineHistoryColumn", "getFilteredProductionLineCount",
			"getFilteredProductionLineHistory", "getFilteredProductionLineHistoryCount", "getFilteredProductionLines", "getProductionLineByKey", "getProductionLineByName",
			"getTopFilteredProductionLineHistory", "setCurrentProductionLine", "createProductionLine" };

	public Object execute(final Context ctx) {
		ctx.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);
			try {
				// The symbol is looked up through its interned name. A Throwable thrown here is
				// logged by its message, and the loop goes on with the next name.
				Object test = ctx.resolveSymbol(javaFunctions[i].intern());
				if (test == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}

}
