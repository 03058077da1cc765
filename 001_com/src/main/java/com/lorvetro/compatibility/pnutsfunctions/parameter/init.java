/*
 * Registers the three parameter script functions for autoloading, resolving each at module start
 * and logging a name that resolves to null or throws.
 */
package com.lorvetro.compatibility.pnutsfunctions.parameter;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	static String javaFunctions[] = {
		"createParameterFilter",
		"getFilteredParameterCount",
		"getFilteredParameters"
	};

	public Object execute(Context ctx) {
		ctx.clearPackages();

        for (int ix = 0; ix < init.javaFunctions.length; ix++) {
        	autoloadFunction(init.javaFunctions[ix], ctx);
            try {
                // For example, if getFilteredParameters resolves to null, the log gets
                // "SYMBOL_NOT_DEFINED: getFilteredParameters" and the next name is tried.
                Object o = ctx.resolveSymbol(init.javaFunctions[ix].intern());
                if (o == null)
                	EventLog.writeError("SYMBOL_NOT_DEFINED: " + init.javaFunctions[ix]);
            } catch (Throwable t) {
            	EventLog.writeError(t.getMessage());
            }
        }
        return null;
	}
}
