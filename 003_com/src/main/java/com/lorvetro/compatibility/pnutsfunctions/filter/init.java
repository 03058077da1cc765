/*
 * Pnuts module initializer that registers the filter script functions for autoloading and resolves
 * each name, writing any unresolved name or thrown error to the event log.
 */
package com.lorvetro.compatibility.pnutsfunctions.filter;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    static String[] javaFunctions = {"clearFilterCache",
                                "getFilterByName",
                                "createNamedFilterFilter"};


public Object execute(Context ctx) {

        Object result = null;


//autoload
        ctx.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i],ctx);
            try {
                // A null lookup result is logged as undefined but does not stop the loop.
                Object obj = ctx.resolveSymbol(javaFunctions[i].intern());
                if (obj == null) {
                        EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch(Throwable thr) {
                EventLog.writeError(thr.getMessage());
            }
        }

        return result;

    }

}
