/*
 * Module setup that clears the context's package list, then takes each listed function name in
 * turn, registers it for autoloading and resolves it right away, logging SYMBOL_NOT_DEFINED for a
 * name that resolves to null.
 */
package com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	static String[] javaFunctions = { "clearFlexibleStateModelCache", "createFlexibleStateModel", "createFlexibleStateModelFilter",
			"getFlexibleStateModelByName", "getFilteredFlexibleStateModels" };

	public Object execute(Context context) {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				// The name is interned because Pnuts symbol lookup expects interned names.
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
