/*
 * The context's package list is cleared first, then each name is autoloaded and immediately
 * resolved in array order. A null result logs SYMBOL_NOT_DEFINED with the name, and a Throwable
 * during lookup logs its message without stopping the loop.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepoutput;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Autoloads the functions of this module and logs every function
 * whose symbol cannot be resolved afterwards.
 */
public class init extends ModuleBase {
    static String[] javaFunctions = new String[] {
        "createOrderStepOutputFilter",
        "createPlannedProductionFilter",
        "getFilteredOrderStepOutputCount",
        "getFilteredOrderStepOutputs",
        "createProcessStepProducedSublotInfoFilter",
        "getFilteredProcessStepProducedSublotInfos",
        "getFilteredPlannedProductions"
    };

    public Object execute(Context ctx) {
        ctx.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], ctx);
            try {
                // The name is interned because Pnuts symbol lookup expects interned names.
                Object moduleFunction = ctx.resolveSymbol(javaFunctions[i].intern());
                if (moduleFunction == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            } catch (Throwable e) {
                EventLog.writeError(e.getMessage());
            }
        }

        return null;
    }
}
