/*
 * Registers the route script functions in a Pnuts context. execute clears the context's packages,
 * then autoloads each name in javaFunctions and resolves it. It logs SYMBOL_NOT_DEFINED for each
 * name that still resolves to null, and logs the message of any exception thrown during
 * resolution. After one pass over the list it returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	/**
	 * Registration follows the order of this list, and a name that cannot be resolved is logged
	 * and skipped rather than stopping the module load.
	 */
	static String[] javaFunctions = new String[] {
		"clearRouteCache",
		"createRouteFilter",
		"createRoute",
		"getAllRouteNames",
		"getAllRoutes",
		"getCurrentRoute",
		"getCurrentRouteStepName",
		"getFilteredRouteCount",
		"getFilteredRoutes",
		"getLoadedRouteNames",
		"getLoadedRoutes",
		"getRoute",
		"getRouteStepName",
		"routeStepAndOperationToOperation",
		"routeStepAndOperationToRouteStep",
		"setCurrentRoute",
		"setCurrentRouteStepName",
		"getRouteByExtendedRevision",
	};
	public Object execute(Context context)
    {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				// log functions that could not be resolved after autoloading
				Object foundFunction = context.resolveSymbol(javaFunctions[i].intern());
				if (foundFunction == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}
        return null;
    }
}
