/*
 * Pnuts module initialiser that registers the work flow script functions. It clears the context's
 * packages, then sets up autoloading for each listed name and checks that the name now resolves to
 * a symbol, logging an error otherwise. Failures are logged per name, so one bad entry does not
 * stop the rest.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    /**
     * Names are case-sensitive and are resolved as symbols in exactly this spelling.
     */
    static String[] javaFunctions =
    { 
        //place your function names here, case-sensitive
        "clearWorkFlowCache",
        "createWorkFlow",
        "createWorkFlowFilter",
        "createWorkFlowHistoryFilter",
        "deleteWorkFlow",
        "getAllWorkFlowNames",
        "getAllWorkFlows",
        "getCurrentWorkFlow",
        "getFilteredWorkFlowCount",
        "getFilteredWorkFlowHistory",
        "getFilteredWorkFlowHistoryCount",
        "getFilteredWorkFlows",
        "getTopFilteredWorkFlowHistory",
        "getWorkFlowByKey",
        "getWorkFlowByName",
        "getLoadedWorkFlows",
        "setCurrentWorkFlow",              
    };

    public Object execute(Context ctx)
    {
        ctx.clearPackages();

        for (int i = 0; i < javaFunctions.length; i++)
        {
            autoloadFunction(javaFunctions[i], ctx);
            try
            {
                // Resolving right after autoloading confirms each name is defined; intern gives
                // the canonical String instance for the symbol lookup.
                Object symbol = ctx.resolveSymbol((javaFunctions[i]).intern());
                if (symbol == null)
                	EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
            catch (Throwable any)
            {
            	// Any throwable, not only exceptions, is logged by message and the loop moves on
            	// to the next name.
            	EventLog.writeError( any.getMessage() );
			}
        }

        return null;
    }
}
