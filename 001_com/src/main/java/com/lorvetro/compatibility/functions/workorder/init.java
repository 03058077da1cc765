/*
 * Module initializer for the work-order functions. It clears the context's packages and then, for
 * each listed name, registers the function for autoloading and checks that the name now resolves
 * in the context. A missing symbol is logged as SYMBOL_NOT_DEFINED with its name. Any throwable
 * from resolving is logged by its message, and the loop goes on.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	/**
	 * Each name must equal the script name its function passes to super, such as
	 * getWorkOrderByKey; otherwise the resolve check below logs it as undefined.
	 */
	static String[] javaFunctions = new String[] { "adjustWorkOrderDialog",
			"clearWorkOrderCache",
			"createOrderItem",
			"createWorkOrder",
			"createWorkOrderDialog",
			"createWorkOrderFilter",
			"getAllWorkOrderNumbers",
			"getAllWorkOrders",
			"getCurrentWorkOrder",
			"getDistinctFilteredHistoricalWorkOrderColumn",
			"getDistinctFilteredWorkOrderColumn",
			"getFilteredHistoricalWorkOrderCount",
			"getFilteredHistoricalWorkOrders",
			"getFilteredWorkOrderCount",
			"getFilteredWorkOrders",
			"getHistoricalWorkOrder",
			"getIncompleteOrderItems",
			"getLoadedWorkOrderNumbers",
			"getLoadedWorkOrders",
			"getWorkOrder",
			"getWorkOrderByKey", "setCurrentWorkOrder"
	};

	public Object execute(Context env) {
		env.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], env);
			try {
				Object symbol = env.resolveSymbol(javaFunctions[i].intern());
				if (symbol == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
			} catch (Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
