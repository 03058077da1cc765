/*
 * Module initializer that clears the context's packages and then autoloads each listed semantic
 * property set function, checking that every name resolves afterwards and logging each one that
 * does not.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    // list of functions to autoload
    static String[] javaFunctions = {
        "clearSemanticPropertySetCache",
        "createSemanticPropertySet",
        "createSemanticPropertySetFilter",
        "getSemanticPropertySetByName",
        "getSemanticPropertySets",
    };

	public Object execute(Context ctx)
	{
        ctx.clearPackages();
        for (int i=0; i< javaFunctions.length; i++)
        {
	        this.autoloadFunction(javaFunctions[i], ctx);
            try
            {
                // Resolution comes after autoloading, so a null here means the name is still
                // unbound after the load attempt.
                Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
                if (symbol == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
            catch (Throwable t)
            {
                // Throwable is caught per name, so a failure is logged and the loop moves on to
                // the next function.
                EventLog.writeError(t.getMessage());
            }
        }
		return null;
	}
}
