/*
 * Module loader that clears the context's packages and then autoloads each name in javaFunctions
 * in turn, checking that each one resolves to a symbol.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * The array order is the autoload order, and a new script function in this package must have
     * its name added here to be loaded.
     */
    static String[] javaFunctions = { "clearEquipmentCache", "createEquipmentFilter", "createEquipmentHistoryFilter",
            "getAllEquipment", "getCurrentEquipment", "getDistinctFilteredEquipmentColumn",
            "getDistinctFilteredEquipmentHistoryColumn", "getEquipmentByKey", "getEquipmentByName",
            "getFilteredEquipment", "getFilteredEquipmentCount", "getFilteredEquipmentHistory",
            "getFilteredEquipmentHistoryCount", "getTopFilteredEquipmentHistory", "setCurrentEquipment",
            "createEquipment" };

    public Object execute(Context ctx) {
        ctx.clearPackages();
        for (int i = 0; i < javaFunctions.length; ++i) {
            autoloadFunction(javaFunctions[i], ctx);
            try {
                // Each name is interned before lookup, and a null result or any Throwable is
                // written to the event log while the loop continues with the next name.
                Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
                if (symbol == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable e) {
                EventLog.writeError(e.getMessage());
            }
        }
        return null;
    }
}
