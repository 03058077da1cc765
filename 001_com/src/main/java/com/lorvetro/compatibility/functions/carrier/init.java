/*
 * Autoloads the carrier script functions into a Pnuts context after clearing its packages, then
 * resolves each name and writes unresolved names or lookup failures to the event log.
 */
package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 *
 * Loads the Carrier functions and logs any that cannot be resolved.
 *
 */

public class init extends ModuleBase
{
    /**
     * Listing a carrier function here is what makes it load at module start; order only sets the
     * order of log entries.
     */
    static String[] javaFunctions =
    {
        "clearCarrierCache",
        "createCarrier",
        "createCarrierFilter",
        "getAllCarrierNames",
        "getAllCarriers",
        "getCarrier",
        "getCurrentCarrier",
        "getFilteredCarrierCount",
        "getFilteredCarriers",
        "getLoadedCarrierNames",
        "getLoadedCarriers",
        "setCurrentCarrier",
        "showCarrierDetailsDialog",
        "getCarrierByKey"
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

                if(o == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
            catch(Throwable t)
            {
                // The catch sits inside the loop, so one failing name does not stop the remaining
                // names from loading.
                EventLog.writeError(t.getMessage());
            }
        }

        return null;
    }
}

// EOF: init.java
