/*
 * Module initializer that clears the context's packages, then autoloads each script function named
 * in javaFunctions and checks that its symbol resolves, logging problems to the event log rather
 * than failing.
 */
package com.lorvetro.compatibility.functions.hierarchy;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase{
    static String[] javaFunctions = {
            "clearHierarchyCache",
            "createHierarchy",
            "createHierarchyFilter",
            "getAllHierarchies",
            "getFilteredHierarchyCount",
            "getFilteredHierarchies",
            "getHierarchy"
    };

    public Object execute(Context context){
        context.clearPackages();

        for (int i=0; i<javaFunctions.length; i++){
            autoloadFunction(javaFunctions[i], context);
            try{
                // A name that autoloads but does not resolve is only logged; any Throwable from
                // the lookup is logged by its message and the loop moves on.
                Object symbol = context.resolveSymbol(javaFunctions[i].intern());
                if (symbol == null){
                    EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
                }
            }catch(Throwable t){
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }

}
