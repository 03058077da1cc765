package com.lorvetro.compatibility.functions.inventorycontainerhistory;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Initialization occurs here.
 */
public class init extends ModuleBase {

    /**
     * Only these two names are autoloaded; the order matters only for log messages.
     */
    static String javaFunctions[] = {
    	"createInventoryContainerHistoryFilter",
    	"getFilteredInventoryContainerHistories"
    };

    public Object execute(Context ctx) {
        // this resets the packages we will search for functions
        ctx.clearPackages();

        // autoload all java functions
        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], ctx);

            // now attempt to resolve them so they will be in the cache
            // when the client calls them
            try {
                // Pre-resolves each function into the cache; a failure is only logged, so loading
                // the module itself never fails.
                Object o = ctx.resolveSymbol(javaFunctions[i].intern());
                if (o == null) {
                	EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable t) {
                EventLog.writeError(t.getMessage());
            }
        }

        return null;
    }
}
