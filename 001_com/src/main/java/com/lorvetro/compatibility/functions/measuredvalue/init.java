/*
 * Initializes the module: it clears the context's packages, then registers each name in
 * javaFunctions for autoloading and checks that the name now resolves as a symbol. A null result
 * or a thrown failure is logged through EventLog, and loading continues with the next name.
 */
package com.lorvetro.compatibility.functions.measuredvalue;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * Each entry serves as both the autoload name and the symbol resolved afterwards.
     */
    static String[] javaFunctions = {
        "createMeasuredValue",
        "getUnitOfMeasure",
        "getUnitOfMeasures",
        "getMeasuredValueFormat"
    };

    public Object execute(Context c) {
        c.clearPackages();

        for (int counter = 0; counter < javaFunctions.length; counter++) {
            autoloadFunction(javaFunctions[counter], c);
            try {
                Object o = c.resolveSymbol(javaFunctions[counter].intern());
                if (o == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[counter]);
                }
            } catch (Throwable thr) {
                EventLog.writeError(thr.getMessage());
            }
        }

        return null;
    }
}
