/*
 * Pnuts module initializer for the carrier script functions. It clears the context's packages,
 * then, for each name in javaFunctions, registers autoloading and resolves the symbol. It logs
 * SYMBOL_NOT_DEFINED for names that resolve to null. Errors for one name are logged, and loading
 * continues with the next.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init
    extends ModuleBase
{
    static String [] javaFunctions =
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
                // Resolving straight after autoloadFunction tests that the name is now bound. The
                // lookup uses the interned string.
                Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
                if(symbol == null){
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            }
            catch(Throwable e)
            {
                EventLog.writeError(e.getMessage());
            }
        }

        return null;
    }
}
