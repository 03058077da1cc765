/*
 * Loads the inventory batch script module. execute clears the context's package list, then
 * autoloads each listed function in turn and checks that its symbol resolves. Unresolved names and
 * resolution errors are written to the event log, not thrown.
 */
package com.lorvetro.compatibility.pnutsfunctions.inventorybatch;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    static String[] javaFunctions = {
        "clearInventoryBatchCache",
        "createInventoryBatchFilter",
        "getFilteredInventoryBatchCount",
        "getFilteredInventoryBatches",
        "getInventoryBatchByKey",
        "getInventoryBatchByName"
    };

    public Object execute(Context context) {
        Object f;
        context.clearPackages();
            for(int i=0; i<javaFunctions.length; i++) {
                autoloadFunction(javaFunctions[i], context);

                try {
                    // Errors thrown while resolving are caught and logged, so one bad entry does
                    // not stop the remaining names from loading.
                    f = context.resolveSymbol(javaFunctions[i].intern());

                    if(f == null) {
                        EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                     }
                } catch(Throwable e){
                     EventLog.writeError(e.getMessage());
                }
            }


        return null;
    }
}
