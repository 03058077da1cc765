/*
 * Registers seven storage zone script functions for autoloading and resolves each one in turn, so
 * a name that yields null or throws is recorded in the event log at module start.
 */
package com.lorvetro.compatibility.pnutsfunctions.storagezone;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
   
    static String [] javaFunctions = { 
        "clearStorageZoneCache",
        "createStorageZone",
        "createStorageZoneFilter",
        "getStorageZoneByKey",
        "getStorageZoneByName",
        "getFilteredStorageZoneCount",
        "getFilteredStorageZones",
    };

    public Object execute(Context ctx) {
        ctx.clearPackages();

        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], ctx);

            try {
                // Report functions that could not be resolved after autoloading.
                Object o = ctx.resolveSymbol(javaFunctions[i].intern());
                if (o == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable e) {
                // Catching Throwable keeps one failing name, even one that raises an Error, from
                // stopping the rest of the loop.
                EventLog.writeError(e.getMessage());
            }
        }

        return null;
        
    }
}
