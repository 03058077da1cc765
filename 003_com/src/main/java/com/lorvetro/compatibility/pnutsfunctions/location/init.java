/*
 * Initializes the location script module. It clears the context's packages, then registers every
 * name in javaFunctions for autoloading and checks that each name resolves. Failures are written
 * to the EventLog instead of being thrown, so the module always finishes and returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * The ten names listed here are the script-visible function names this module registers, in
     * this order.
     */
    static String[] javaFunctions =
    {   "clearLocationCache", "createLocation", "createLocationFilter",
        "getAllLocationNames", "getAllLocations", "getFilteredLocationCount",
        "getFilteredLocations", "getLoadedLocationNames", "getLoadedLocations",
        "getLocation"
    };

    public Object execute(Context context) {
        context.clearPackages();
        for (int i=0;i<javaFunctions.length;i++) {
            autoloadFunction(javaFunctions[i],context);
            try {
                // The name is interned before resolveSymbol. A null result is logged as
                // SYMBOL_NOT_DEFINED, and any Throwable is logged only by its message.
                Object o = context.resolveSymbol(javaFunctions[i].intern());
                if (o==null) EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            } catch(Throwable t) {
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }

}
