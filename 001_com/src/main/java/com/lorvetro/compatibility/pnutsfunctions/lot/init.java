/*
 * Sets up the lot script module by clearing the context's package list and then, name by name
 * through javaFunctions, registering an autoload and resolving the symbol at once. A null result
 * is logged as SYMBOL_NOT_DEFINED with the name, and a Throwable from resolution is logged by its
 * message. In both cases the loop goes on to the next name, so one bad entry does not block the
 * rest.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * The order of this array is the order of registration and logging. A new lot function must
     * have its script name added here, or this module will not autoload it.
     */
    static String[] javaFunctions = {
            "adjustLotDialog",
            "clearLotCache",
            "createLot",
            "createLotBomFilter",
            "createLotDialog",
            "createLotFilter",
            "createLotHistoryFilter",
            "createLotQueueHistoryFilter",
            "createStandAloneLot",
            "createStandAloneLotDialog",
            "createStandAloneUnserializedLot",
            "getAllLotNames",
            "getAllLots",
            "getClosedLotsByNameOnRoute",
            "getCurrentLot",
            "getDistinctFilteredHistoricalLotColumn",
            "getDistinctFilteredLotColumn",
            "getDistinctFilteredLotHistoryColumn",
            "getFilteredHistoricalLotCount",
            "getFilteredHistoricalLots",
            "getFilteredHistoricalLotHistory",
            "getFilteredHistoricalLotQueueHistory",
            "getFilteredLotCount",
            "getFilteredLotHistory",
            "getFilteredLotHistoryCount",
            "getFilteredLotQueueHistory",
            "getFilteredLotQueueHistoryCount",
            "getFilteredLots",
            "getFinishedLotsByNameOnRoute",
            "getHistoricalLotByKey",
            "getHistoricalLotByName",
            "getIncompleteLots",
            "getLoadedLotNames",
            "getLoadedLots",
            "getLotByKey",
            "getLotByName",
            "getLotsByNameAtQueue",
            "getLotsByNameAtStep",
            "getShippedLotsByNameOnRoute",
            "getTopFilteredLotHistory",
            "getTopFilteredLotQueueHistory",
            "getTopFilteredLots",
            "getWhereLotConsumed",
            "receiveBulkLot",
            "receiveLot",
            "setCurrentLot"
    };

    public Object execute(Context ctx) {
        ctx.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            // This call is outside the try, so an exception from it ends execute early.
            autoloadFunction(javaFunctions[i], ctx);
            try {
                final Object obj = ctx.resolveSymbol(javaFunctions[i].intern());
                if (obj == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            }
            catch (Throwable t) {
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }

}
