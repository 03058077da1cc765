/*
 * Sets up the label script functions in a Pnuts context. execute clears the context's packages,
 * then registers each listed name for autoloading and resolves it straight away, logging an error
 * for any name that does not resolve.
 */
package com.lorvetro.compatibility.functions.label;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = { "clearLabelCache", "clearLabelHistoryCache", "createLabel",
			"createLabelFilter", "createLabelHistoryFilter",
			"getAllLabelHistoryObjects", "getAllLabels", "getFilteredLabelCount",
			"getFilteredLabelHistoryCount", "getFilteredLabelHistoryObjects", "getFilteredLabels",
			"getLabelByGUID", "getLabelByKey", "getLabelByName",
			"getLabelHistoryByKey", "getLabelHistoryObjects", "getLabelsByLabelDesign", "getLabelsByObject"	};

	public Object execute(Context context) {
		context.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				Object value = context.resolveSymbol(javaFunctions[i].intern());

				if (value == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
			} catch (Throwable e) {
				// Catching Throwable keeps one failing name from stopping the names after it; only
				// the message is logged.
				EventLog.writeError(e.getMessage());
			}
		}

		return null;
	}
}
