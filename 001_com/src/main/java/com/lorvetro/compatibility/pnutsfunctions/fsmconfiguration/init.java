/*
 * Initializes the FSM configuration script module by clearing the context's packages and then, for
 * each listed name, registering an autoload and resolving it immediately so failures show in the
 * event log.
 */
package com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	static String[] javaFunctions = { "clearFSMConfigurationCache", "createFSMConfigurationFilter", "getFSMConfigurationByName",
			"getFilteredFSMConfigurations" };

	public Object execute(Context context) {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				Object symbol = context.resolveSymbol(javaFunctions[i].intern());				
				if (symbol == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
			} catch (Throwable ex) {
				// Only the message is logged, and the loop moves on to the next name.
				EventLog.writeError(ex.getMessage());
			}
		}
		return null;

	}
}
