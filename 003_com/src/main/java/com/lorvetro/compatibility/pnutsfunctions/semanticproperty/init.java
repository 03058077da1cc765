/*
 * Module initializer that clears the context's packages and then autoloads each listed semantic
 * property function, checking that every name resolves afterwards and logging each one that does
 * not.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticproperty;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    // list of functions to autoload
    static String[] javaFunctions = {
        "clearSemanticPropertyCache",
        "createSemanticProperty",
        "createSemanticPropertyFilter",
        "getFilteredSemanticProperty",
		"getSemanticPropertyByName",
    };

	public Object execute(Context ctx)
	{
        ctx.clearPackages();
        for (int i=0; i< javaFunctions.length; i++)
        {
	        this.autoloadFunction(javaFunctions[i], ctx);
            try
            {
                // Resolving right after autoloading confirms the name is bound; a null result is
                // logged rather than thrown.
                Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
                if (symbol == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
            catch (Throwable t)
            {
                // Catching Throwable lets one failing name be logged without stopping the rest of
                // the list.
                EventLog.writeError(t.getMessage());
            }
        }
		return null;
	}
}
