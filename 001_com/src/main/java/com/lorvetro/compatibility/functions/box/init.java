/*
 * Registers the box script functions with a Pnuts context and checks that each one can be
 * resolved. The context's package list is cleared once, then every name in javaFunctions is
 * autoloaded and looked up in turn. A name that resolves to null, or whose lookup throws, is
 * written to the event log, and loading carries on with the next name.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 *
 * Loads the Box functions and logs any that cannot be resolved.
 *
 */

public class init extends ModuleBase
{
    /**
     * Names to autoload at module start; a name that does not resolve only produces a log entry
     * and never stops the module.
     */
    static String[] javaFunctions =
    {
        "clearBoxCache",
        "createBox",
        "createBoxFilter",
        "createBoxHistoryFilter",
        "createBoxQueueHistoryFilter",
        "getAllBoxes",
        "getAllBoxNames",
        "getBoxByKey",
        "getBoxByName",
        "getCurrentBox",
        "getDistinctFilteredBoxColumn",
        "getDistinctFilteredBoxHistoryColumn",
        "getDistinctFilteredBoxQueueHistoryColumn",
        "getDistinctFilteredHistoricalBoxColumn",
        "getDistinctFilteredHistoricalBoxHistoryColumn",
        "getDistinctFilteredHistoricalBoxQueueHistoryColumn",
        "getFilteredBoxCount",
        "getFilteredBoxes",
        "getFilteredBoxHistory",
        "getFilteredBoxHistoryCount",
        "getFilteredBoxQueueHistory",
        "getFilteredBoxQueueHistoryCount",
        "getFilteredHistoricalBoxCount",
        "getFilteredHistoricalBoxes",
        "getFilteredHistoricalBoxHistory",
        "getFilteredHistoricalBoxHistoryCount",
        "getFilteredHistoricalBoxQueueHistory",
        "getFilteredHistoricalBoxQueueHistoryCount",
        "getHistoricalBoxByKey",
        "getHistoricalBoxByName",
        "getHistoricalBoxesByName",
        "getLoadedBoxes",
        "getLoadedBoxNames",
        "getTopFilteredBoxes",
        "getTopFilteredBoxHistory",
        "getTopFilteredBoxQueueHistory",
        "getTopFilteredHistoricalBoxes",
        "getTopFilteredHistoricalBoxHistory",
        "getTopFilteredHistoricalBoxQueueHistory",
        "returnBoxHistory",
        "setCurrentBox"
    };

    public Object execute(Context ctx)
    {
    	ctx.clearPackages();
    	
        for(int i=0; i< javaFunctions.length; i++)
        {
            // pre-load.
        	this.autoloadFunction(javaFunctions[i], ctx);

            // ensure that function was declared...
            try
            {
                Object o = ctx.resolveSymbol(javaFunctions[i].intern());

                // A null symbol means the autoload left the name undefined, so the log entry
                // carries that name.
                if(o == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
            catch(Throwable t)
            {
                // Only the exception message is logged, so this entry does not say which function
                // name failed.
                EventLog.writeError(t.getMessage());
            }
        }

        // Failures show only in the event log; the caller gets null whether or not every name
        // resolved.
        return null;
    }
}

// EOF: init.java
