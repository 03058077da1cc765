/*
 * Registers the label design script functions in a Pnuts context. The context's packages are
 * cleared first, then each listed name is set for autoloading and resolved at once, so a missing
 * one is logged.
 */
package com.lorvetro.compatibility.functions.labeldesign;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = { "clearLabelDesignCache", "createLabelDesign", "createLabelDesignFilter", "getLabelDesign",
			"getAllLabelDesigns", "getFilteredLabelDesignCount", "getFilteredLabelDesigns" };

	public Object execute(Context context) {
		context.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				Object value = context.resolveSymbol(javaFunctions[i].intern());

				if (value == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
			} catch (Throwable e) {
				// Any error is logged and the loop moves on to the next name.
				EventLog.writeError(e.getMessage());
			}
		}

		return null;
	}
}
