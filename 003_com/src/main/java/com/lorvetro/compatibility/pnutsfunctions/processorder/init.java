/*
 * Registers the process order script functions with a Pnuts context. Each listed name is
 * autoloaded and then resolved. A name that resolves to null, or that throws during lookup, is
 * reported to the event log without stopping the loop, and loading returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/** 
 * PnutsFunctions initialization for process order.
 * 
 */
public class init 
    extends ModuleBase 
{

    /**
     * Each name is loaded and checked independently, so the order here only decides the order of
     * any logged errors.
     */
    static String javaFunctions[] = 
    {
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
        "setCurrentProcessOrder"
    };
    
    /** 
     * Execute package loading of functions 
     * and reports any classes missing.
     */
    public Object execute(Context context) 
    {
        context.clearPackages();

        for(int i=0;i<javaFunctions.length;i++)
        {
            autoloadFunction(javaFunctions[i], context);
            try
            {
                Object result = context.resolveSymbol(javaFunctions[i].intern());
                if (result == null)
                {
                    // The logged text is the fixed prefix followed by the name, for example
                    // "SYMBOL_NOT_DEFINED: getAllProcessOrders".
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            }
            catch (Throwable e)
            {
                EventLog.writeError(e.getMessage());
            }
        }
        return null;
    }
}
