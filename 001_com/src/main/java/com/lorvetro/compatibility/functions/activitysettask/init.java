/*
 * Registers the activity-set-task script functions in a Pnuts context. The package list is cleared
 * first. Each name is then autoloaded and resolved, and a missing symbol or an exception is logged
 * without stopping the loop.
 */
package com.lorvetro.compatibility.functions.activitysettask;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
		static String[] javaFunctions = {
		"clearActivitySetTaskCache",
		"createActivitySetTask",
		"createActivitySetTaskFilter",
		"getFilteredActivitySetTaskCount",
		"getFilteredActivitySetTasks",
		"getActivitySetTaskByName"
	};
	public Object execute(Context ctxt) {
		ctxt.clearPackages();
		for (int i=0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctxt);
			try {
				// intern() passes the canonical String instance of the name to the symbol lookup.
				Object o = ctxt.resolveSymbol(javaFunctions[i].intern());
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
