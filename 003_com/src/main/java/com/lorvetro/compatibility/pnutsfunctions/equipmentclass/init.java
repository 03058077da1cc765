/*
 * Pnuts module initializer that, when executed, registers each equipment class script function by
 * name for autoloading and then resolves each name to catch failures early. Problems are written
 * to the event log instead of being thrown, so loading goes on.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * A script function is registered by this module only if its name is in this array.
     */
    static String[] javaFunctions = {
                                "clearEquipmentClassCache",
                                "createEquipmentClass",
                                "createEquipmentClassFilter",
                                "deleteEquipmentClass",
                                "getDistinctFilteredEquipmentClassColumn",
                                "getFilteredEquipmentClassCount",
                                "getFilteredEquipmentClasses",
                                "getHistoricalEquipmentClassByKey",
                                "getHistoricalEquipmentClassByName",
                                "getHistoricalEquipmentClassesByName",
                                "getEquipmentClassByKey",
                                "getEquipmentClassByName"};


public Object execute(Context ctx) {

        Object result = null;

//autoload
        ctx.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i],ctx);
            try {
                // Resolving right after registering makes a name that cannot be loaded show up as
                // a logged error now rather than at its first call.
                Object obj = ctx.resolveSymbol(javaFunctions[i].intern());
                if (obj == null) {
                        EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch(Throwable thr) {
                // Errors are logged and the loop continues, so one bad name does not block the
                // remaining functions.
                EventLog.writeError(thr.getMessage());
            }
        }

        // Always null; execute is used only for its registration side effects.
        return result;

    }

}
