/*
 * Pnuts module initializer for the production queue script functions. When run, it clears the
 * context's packages, then registers each listed name for autoloading. Right after each
 * registration it resolves the symbol as a check, writing any problem to the event log instead of
 * stopping.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * Eleven names, registered in this order; a name that does not resolve afterwards is logged,
     * not rejected.
     */
    static String[] javaFunctions = new String[]{"clearProductionQueueCache", "createProductionQueueFilter", "createProductionQueue", "getAllProductionQueues", "getCurrentProductionQueue", "getDistinctFilteredProductionQueueColumn", "getFilteredProductionQueueCount", "getFilteredProductionQueues", "getProductionQueueByKey", "getProductionQueueByName", "setCurrentProductionQueue"};

    public init() {
    }

    public Object execute(Context context) {
        context.clearPackages();
        String[] functions = javaFunctions;
        int count = functions.length;

        for(int i = 0; i < count; ++i) {
            String javaFunction = functions[i];
            this.autoloadFunction(javaFunction, context);

            try {
                Object f = context.resolveSymbol(javaFunction.intern());
                if (f == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunction);
                }
            } catch (Throwable any) {
                // Catching Throwable keeps one failed lookup from ending the loop, so the
                // remaining names are still registered.
                EventLog.writeError(any.getMessage());
            }
        }

        return null;
    }
}
