/*
 * Module initializer that clears the context's packages and then autoloads each listed shift
 * function, checking that every name resolves afterwards and logging each one that does not.
 */
package com.lorvetro.compatibility.pnutsfunctions.shift;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    // list of functions to autoload
    static String[] javaFunctions = {
        "clearShiftCache",
        "createShift",
        "createShiftFilter",
        "getShiftByKey",
        "getShiftByName",
        "getFilteredShiftCount",
        "getFilteredShifts",
        "getCurrentShift",
        "setCurrentShift",
    };

	public Object execute(Context ctx)
	{
        // Packages are cleared once, before any function is loaded.
        ctx.clearPackages();
        for (int i=0; i< javaFunctions.length; i++)
        {
	        this.autoloadFunction(javaFunctions[i], ctx);
            try
            {
                // The name is resolved right after its autoload, so a null result means it is
                // still unbound and only an error is logged.
                Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
                if (symbol == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
            catch (Throwable t)
            {
                // Catching Throwable here lets one failing function be logged without stopping the
                // remaining names.
                EventLog.writeError(t.getMessage());
            }
        }
		return null;
	}
}
