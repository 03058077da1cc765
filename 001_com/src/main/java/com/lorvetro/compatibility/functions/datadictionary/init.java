/*
 * Pnuts module initializer for the data dictionary functions, using the same load-and-check loop
 * as the data collection module. It clears the packages, then autoloads each listed name and
 * resolves it at once. Unresolved names and thrown errors are written to the event log instead of
 * stopping the loop.
 */
package com.lorvetro.compatibility.functions.datadictionary;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * A name added here that fails to load is only logged, so check the event log for
     * SYMBOL_NOT_DEFINED after editing the list.
     */
    static String[] javaFunctions = {
        "clearDataDictionaryClassCache",
        "createDataDictionaryClass",
        "createDataDictionaryClassFilter",
        "getDataDictionary",
        "getDataDictionaryClass",
        "getFilteredDataDictionaryClasses",
        "setDataDictionaryNameSpace",
        "getDataDictionaryNameSpace",
        "getExtendedBeanInfo",
    };

    public Object execute(Context context) {
        context.clearPackages();
        for (int i=0; i<javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], context);
            try {
                Object obj = context.resolveSymbol(javaFunctions[i].intern());
                if (obj == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
                }
            } catch (Throwable e) {
                EventLog.writeError(e.getMessage());
            }
        }
        return null;
    }
}
