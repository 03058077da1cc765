/*
 * Initializes the production line script functions. It clears the context's package settings, then
 * for each listed name autoloads the function and checks that the name now resolves to a symbol. A
 * missing symbol or a thrown error is written to the event log and the loop moves on, so one bad
 * entry does not stop the others from loading.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * The sixteen function names handled by execute; a function is autoloaded and checked only if
     * its name is listed here.
     */
    static String[] javaFunctions = {
            "clearProductionLineCache",
            "createProductionLineFilter",
            "createProductionLineHistoryFilter",
            "getAllProductionLines",
            "getCurrentProductionLine",
            "getDistinctFilteredProductionLineColumn",
            "getDistinctFilteredProductionLineHistoryColumn",
            "getFilteredProductionLineCount",
            "getFilteredProductionLineHistory",
            "getFilteredProductionLineHistoryCount",
            "getFilteredProductionLines",
            "getProductionLineByKey",
            "getProductionLineByName",
            "getTopFilteredProductionLineHistory",
            "setCurrentProductionLine",
            "createProductionLine"
    };


    public Object execute(Context context) {
        context.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            this.autoloadFunction(javaFunctions[i], context);
            try {
                // Resolution runs right after autoloading, so a null result means that name did
                // not define its symbol.
                Object symbol = context.resolveSymbol(javaFunctions[i].intern());
                if (symbol == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable th) {
                EventLog.writeError(th.getMessage());
            }
        }
        return null;
    }
}
