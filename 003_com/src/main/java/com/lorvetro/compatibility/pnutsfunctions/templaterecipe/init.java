/*
 * Pnuts module setup for the template recipe functions. It clears the context's package list, then
 * registers every name in javaFunctions for autoloading and resolves it right away, writing an
 * error to the event log for each name that stays unbound.
 */
package com.lorvetro.compatibility.pnutsfunctions.templaterecipe;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * Each entry must match a function name the autoloader can bind, since the loop below checks
     * each one by exact name.
     */
    static String[] javaFunctions = { "clearTemplateRecipeCache", "createTemplateRecipeFilter", "createTemplateRecipe", "getFilteredTemplateRecipeCount", "getFilteredTemplateRecipes", "getTemplateRecipe" };

    public Object execute(Context context) {
        context.clearPackages();

        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], context);
            // verify that it exists...
            try {
                // Interned because Pnuts symbol lookup works on interned names; a Throwable here
                // is caught, logged by message and skipped.
                Object sym = context.resolveSymbol(javaFunctions[i].intern());
                if (sym == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable t) {
                EventLog.writeError(t.getMessage());
            }
        }

        return null;
    }
}
