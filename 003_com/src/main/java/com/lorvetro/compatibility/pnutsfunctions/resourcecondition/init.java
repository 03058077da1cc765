/*
 * Registers the resource condition script functions in a Pnuts context. execute clears the
 * context's packages and autoloads each name in javaFunctions. It then resolves each name and logs
 * SYMBOL_NOT_DEFINED for any that comes back null.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourcecondition;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	/**
	 * Each entry must match a function name the autoloader can find; a name that cannot be found
	 * only produces a log entry, not a failure.
	 */
	static String[] javaFunctions = new String[] {
		"clearResourceConditionCache",
		"createResourceConditionFilter",
		"createResourceCondition",
		"getFilteredResourceConditionCount",
		"getFilteredResourceConditions",
		"getResourceCondition",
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
				// A failed resolve is logged with its message and does not stop registration of
				// the remaining names.
				EventLog.writeError(t.getMessage());
			}
		}
        return null;
    }
}
