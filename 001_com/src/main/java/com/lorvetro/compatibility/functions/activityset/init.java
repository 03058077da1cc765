/*
 * Registers the activity-set script functions in a Pnuts context. The context's package list is
 * cleared first. Each listed name is then autoloaded and resolved to confirm that it is defined,
 * and problems are logged instead of thrown.
 */
package com.lorvetro.compatibility.functions.activityset;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
		/**
		 * The first seven names are activity-set functions and the last four are runtime
		 * activity-set functions, loaded in this order. The trailing comma is legal in a Java
		 * array initializer.
		 */
		static String[] javaFunctions = {
		"clearActivitySetCache",
		"createActivitySet",
		"createActivitySetFilter",
		"getActivitySetByName",
		"getAllActivitySets",
		"getFilteredActivitySetCount",
		"getFilteredActivitySets",
		// Runtime Activity Set
		"getFilteredRuntimeActivitySetCount",
		"createRuntimeActivitySetFilter", 
		"getAllRuntimeActivitySets",
		"getFilteredRuntimeActivitySets",
	};
	public Object execute(Context ctxt) {
		ctxt.clearPackages();
		for (int i=0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctxt);
			try {
				Object o = ctxt.resolveSymbol(javaFunctions[i].intern());
				if(o == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			}
			catch(Throwable t) {
				// Because the error is caught inside the loop, a single failing name does not stop
				// the remaining ones from loading.
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
