/*
 * Registers the port script functions with a Pnuts context. Each listed name is autoloaded and
 * then looked up. A name that does not resolve, or whose lookup throws, is logged to the event
 * log, and the loop goes on to the next name.
 */
package com.lorvetro.compatibility.pnutsfunctions.port;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/** 
 * PnutsFunctions initialization for port.
 * 
 */
public class init 
    extends ModuleBase 
{

    static String javaFunctions[] = 
    {
        "clearPortCache",
        "createPortFilter",
        "getFilteredPorts"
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
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            }
            catch (Throwable e)
            {
                // Only the exception message is logged, so a failed lookup never stops the
                // remaining names from loading.
                EventLog.writeError(e.getMessage());
            }
        }
        return null;
    }
}
