/*
 * Module initializer for the work order functions. Each name in the list is registered for
 * autoloading in the context and then resolved at once. A name that does not resolve is logged as
 * SYMBOL_NOT_DEFINED. Errors from resolving are logged per name and the loop continues, and
 * execute returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	/**
	 * Names are registered and resolved in list order. A function is registered when the module
	 * initializes only if its name appears in this list.
	 */
	static String[] javaFunctions = {
        "adjustWorkOrderDialog",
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
        "getWorkOrderByKey",
        "setCurrentWorkOrder"
    };

	public Object execute(Context context) {

		// clearPackages is called once, before any name is registered.
		context.clearPackages();
		for (int i = 0;i < javaFunctions.length;i++) {

			autoloadFunction(javaFunctions[i], context);

			try {
				// Resolving right after autoloadFunction checks each registration at module start
				// rather than at its first script call.
				Object symbol = context.resolveSymbol(javaFunctions[i].intern());

				if (symbol == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
			} catch (Throwable t) {
				// Only the message is logged; the loop then moves on to the next name.
				EventLog.writeError(t.getMessage());
			}
		}

		return null;
	}

}
