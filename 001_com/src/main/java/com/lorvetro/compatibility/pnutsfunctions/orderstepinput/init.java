/*
 * The context's package list is cleared before loading; each name is then autoloaded and resolved
 * in array order. Only resolveSymbol is guarded, so a Throwable there is logged by its message,
 * while one from autoloadFunction ends execute.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepinput;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Autoloads the functions of this module and logs every function
 * whose symbol cannot be resolved afterwards.
 */
public class init extends ModuleBase {
    /**
     * The names cover the order step input, process step consumed sublot info and planned
     * consumption functions; a function is autoloaded by this module only if its name is added
     * here.
     */
    static String[] javaFunctions = new String[] {
        "createOrderStepInputFilter",
        "getFilteredOrderStepInputCount",
        "getFilteredOrderStepInputs",
        "getFilteredProcessStepConsumedSublotInfos",
        "getFilteredProcessStepConsumedSublotInfoCount",
        "createProcessStepConsumedSublotInfoFilter",
        "createPlannedConsumptionFilter",
        "getFilteredPlannedConsumptions"
    };

    public Object execute(Context ctx) {
        ctx.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], ctx);
            try {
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
