/*
 * Module initialiser for the process order script functions. execute clears the context's
 * packages, then for each name in javaFunctions sets it up for autoloading and checks that its
 * symbol resolves. Any problem is written to EventLog and never stops the loop, and execute
 * returns null.
 */
package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * Names are set up for autoloading in the order they appear here, and each one is then
     * checked.
     */
    static String[] javaFunctions = new String[] {
        "clearProcessOrderCache",
        "createProcessOrder",
        "createProcessOrderFilter",
        "getAllProcessOrderNumbers",
        "getAllProcessOrders",
        "getCurrentProcessOrder",
        "getDistinctFilteredHistoricalProcessOrderColumn",
        "getDistinctFilteredProcessOrderColumn",
        "getFilteredHistoricalProcessOrderCount",
        "getFilteredHistoricalProcessOrders",
        "getFilteredProcessOrderCount",
        "getFilteredProcessOrders",
        "getLoadedProcessOrderNumbers",
        "getLoadedProcessOrders",
        "getProcessOrderByName",
        "getProcessOrderByKey",
        "setCurrentProcessOrder",
    };

    public Object execute(Context context)
    {
        context.clearPackages();

        for (int i = 0; i < javaFunctions.length; i++)
        {
            autoloadFunction(javaFunctions[i], context);
            try
            {
                // The name is interned before it is resolved. A null symbol is logged as
                // SYMBOL_NOT_DEFINED with the name, and the loop moves on.
                Object symbol = context.resolveSymbol(javaFunctions[i].intern());

                if (symbol == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
            catch (Throwable t)
            {
                // Any Throwable from resolution is logged by its message only, so one bad name
                // does not stop the remaining names.
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }
}
