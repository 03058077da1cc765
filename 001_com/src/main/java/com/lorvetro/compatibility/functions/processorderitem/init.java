/*
 * Module initializer that registers each listed process order item function for autoloading by
 * name, then logs an error for any name that fails to resolve in the context.
 */
package com.lorvetro.compatibility.functions.processorderitem;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	static String[] javaFunctions = { 
		"createProcessOrderItemFilter", 
		"getFilteredProcessOrderItemCount", 
		"getFilteredProcessOrderItems" 
	};

	public Object execute(final Context ctx) {
		ctx.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);
			try {
				// A Throwable thrown while resolving is logged by its message, and the loop goes
				// on with the next name.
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
