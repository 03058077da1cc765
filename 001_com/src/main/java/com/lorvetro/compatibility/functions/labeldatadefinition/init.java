/*
 * Registers the label data definition script functions in a Pnuts context: after the context's
 * packages are cleared, each listed name is set for autoloading and resolved at once, and a name
 * that resolves to null is logged as SYMBOL_NOT_DEFINED.
 */
package com.lorvetro.compatibility.functions.labeldatadefinition;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = { "clearLabelDataDefinitionCache", "createLabelDataDefinition", 
			"createLabelDataDefinitionFilter", "deleteLabelDataDefinition", "getAllLabelDataDefinitions", "getLabelDataDefinition", 
			"getFilteredLabelDataDefinitionCount", "getFilteredLabelDataDefinitions"	};

	public Object execute(Context context) {
		context.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				Object value = context.resolveSymbol(javaFunctions[i].intern());

				if (value == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
			} catch (Throwable e) {
				// Errors are logged per name, so the loop goes on to the rest.
				EventLog.writeError(e.getMessage());
			}
		}

		return null;
	}
}
