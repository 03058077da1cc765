/*
 * Sets up this module: after the package list is cleared, each name in javaFunctions is registered
 * for autoload and resolved at once, and unresolved names are logged.
 */
package com.lorvetro.compatibility.pnutsfunctions.formtask;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	static String[] javaFunctions = { "clearFormTaskCache", "createFormTask", "createFormTaskFilter", "getFilteredFormTaskCount",
			"getFilteredFormTasks", "getFormTaskByName" };

	public Object execute(Context context) {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			// autoloadFunction sits outside the try, so a failure there ends execute for the
			// remaining names.
			autoloadFunction(javaFunctions[i], context);
			try {
				Object symbol = context.resolveSymbol(javaFunctions[i].intern());				
				if (symbol == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
			} catch (Throwable ex) {
				EventLog.writeError(ex.getMessage());
			}
		}
		return null;

	}
}
