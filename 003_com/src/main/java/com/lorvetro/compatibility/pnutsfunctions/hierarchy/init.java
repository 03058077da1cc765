/*
 * Loads the hierarchy script module. For each listed name, execute autoloads the function, then
 * checks that the symbol now resolves. A name that does not resolve is logged as an error instead
 * of stopping the load.
 */
package com.lorvetro.compatibility.pnutsfunctions.hierarchy;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * The order here is the order in which execute autoloads and checks the functions.
     */
    static String[] javaFunctions = {
        "clearHierarchyCache",
        "createHierarchy",
        "createHierarchyFilter",
        "getAllHierarchies",
        "getFilteredHierarchyCount",
        "getFilteredHierarchies",
        "getHierarchy"
    };

    public Object execute(Context context) {
        Object f;
        context.clearPackages();
            for(int i=0; i<javaFunctions.length; i++) {
                autoloadFunction(javaFunctions[i], context);

                // Throwables raised during resolution are logged by message, so the loop moves on
                // to the next name.
                try {
                    f = context.resolveSymbol(javaFunctions[i].intern());

                    if(f == null) {
                        EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                     }
                } catch(Throwable e){
                     EventLog.writeError(e.getMessage());
                }
            }


        return null;
    }
}
