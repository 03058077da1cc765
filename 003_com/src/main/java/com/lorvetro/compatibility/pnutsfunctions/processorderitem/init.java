/*
 * Initializes the process order item script functions: it clears the context's package settings,
 * autoloads each listed name, then resolves the name to confirm it is defined. Failures are logged
 * and do not stop the loop.
 */
package com.lorvetro.compatibility.pnutsfunctions.processorderitem;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * Names handled by execute, in this order; each is autoloaded and then checked by the same
     * name.
     */
    static String[] javaFunctions = {

            "createProcessOrderItemFilter",
            "getFilteredProcessOrderItemCount",
            "getFilteredProcessOrderItems"
    };


    public Object execute(Context context) {
        context.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            this.autoloadFunction(javaFunctions[i], context);
            try {
                Object symbol = context.resolveSymbol(javaFunctions[i].intern());
                if (symbol == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable th) {
                EventLog.writeError(th.getMessage());
            }
        }
        return null;
    }
}
