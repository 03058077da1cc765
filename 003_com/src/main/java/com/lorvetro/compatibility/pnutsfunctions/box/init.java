/*
 * Pnuts module initializer for the box script functions. When it runs, it clears the context's
 * package list and registers each listed name for autoloading. It then checks that the name now
 * resolves and logs an error for any name that does not. A failure on one name is logged and does
 * not stop the remaining names from loading.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init
    extends ModuleBase
{
    /**
     * The names are passed one by one to autoloadFunction and resolveSymbol. Entries such as
     * getTopFilteredHistoricalBoxes, returnBoxHistory and setCurrentBox have their function
     * classes in this package.
     */
    static String [] javaFunctions =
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
        "setCurrentBox",
    };

    /**
     *
     * Constructor
     */
    public init()
    {
        super();
    }

    /**
     * Execute the initialization
     *
     * @param ctx Pnuts context
     */
    public Object execute(Context ctx)
    {
        ctx.clearPackages();
        
        for (int i = 0; i < javaFunctions.length; i++)
        {
            autoloadFunction(javaFunctions[i], ctx);
            try
            {
                // Resolving right after autoloadFunction confirms that the name is now bound in
                // the context. resolveSymbol is given the interned form of the name.
                Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
                if(symbol == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            }
            catch(Throwable e)
            {
                // Catching Throwable keeps one bad entry from aborting the loop. Only the
                // exception's message is logged, and getMessage may return null.
                EventLog.writeError(e.getMessage());
            }
        }

        return null;
    }
}
