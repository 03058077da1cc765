/*
 * Registers the master-recipe script functions with a Pnuts context. It clears the context's
 * packages, then autoloads each listed name and checks that the name now resolves, logging
 * problems to the event log instead of failing.
 */
package com.lorvetro.compatibility.functions.masterrecipe;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    static String[] javaFunctions = {
        "clearMasterRecipeCache",
        "createMasterRecipeFilter",
        "createMasterRecipe",
        "getFilteredMasterRecipeCount",
        "getFilteredMasterRecipes",
        "getMasterRecipe",
        "getMasterRecipeByExtendedRevision"
    };

    public Object execute(Context ctx) {
        ctx.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], ctx);
            // Errors are caught per name, so one bad entry is logged and the remaining names still
            // load.
            try {
                final Object obj = ctx.resolveSymbol(javaFunctions[i].intern());
                if (obj == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            }
            catch (Throwable t) {
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }

}
