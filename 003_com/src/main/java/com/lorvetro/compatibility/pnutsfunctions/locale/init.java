/*
 * Initializes the locale script module. It clears the context's packages, then registers each name
 * in javaFunctions for autoloading and checks that the name now resolves in the context; a problem
 * is logged and the loop moves on to the next name.
 */
package com.lorvetro.compatibility.pnutsfunctions.locale;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * Each entry is both the name handed to autoloadFunction and the symbol looked up afterwards.
     */
    static String[] javaFunctions = { "createLocaleFilter", "getAllLocales", "getFilteredLocale" };

    public Object execute(Context context) {
        context.clearPackages();
        for (int i=0;i<javaFunctions.length;i++) {
            autoloadFunction(javaFunctions[i],context);
            try {
                // The name is interned before resolveSymbol. A null result and any Throwable are
                // only written to the EventLog, so one bad name does not stop the others from
                // loading.
                Object o = context.resolveSymbol(javaFunctions[i].intern());
                if (o==null) EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            } catch(Throwable t) {
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }

}
