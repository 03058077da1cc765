/*
 * Module setup for the control recipe functions. It clears the context's packages, then for each
 * listed name autoloads the function and checks that the name resolves in the context. Problems
 * are written to EventLog, not thrown.
 */
package com.lorvetro.compatibility.functions.controlrecipe;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * Each name listed here is autoloaded and then checked; a name that resolves to null is logged
     * as SYMBOL_NOT_DEFINED.
     */
    static String[] javaFunctions = {
        "clearControlRecipeCache",
        "clearProcessStepControlRecipeCache",
        "getControlRecipeByKey",
        "getControlRecipeByName",
        "getProcessStepControlRecipeByKey",
        "getProcessStepControlRecipeByName",
        "createControlRecipeFilter",
        "createProcessStepControlRecipeFilter",
        "getFilteredControlRecipes",
        "getFilteredProcessStepControlRecipes",
        "getLoadedControlRecipes",
    };

    public Object execute(Context context) {
        context.clearPackages();

        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], context);
            // The check has its own try per name, so a throwing lookup is logged and the loop goes
            // on to the next name.
            try {
                Object symbol = context.resolveSymbol(javaFunctions[i].intern());

                if (symbol == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable x) {
                EventLog.writeError(x.getMessage());
            }
        }

        return null;
    }
}
