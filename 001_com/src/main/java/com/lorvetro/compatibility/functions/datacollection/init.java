/*
 * Pnuts module initializer for the data collection functions. It clears the context's packages,
 * then autoloads each name in javaFunctions and resolves its symbol at once. A name that does not
 * resolve, or whose resolution throws, is written to the event log as an error. Failures are
 * logged rather than raised, so one bad name does not stop the rest from loading.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * The list order is the load order. A name added here that does not resolve is only logged,
     * not reported to the caller.
     */
    static String[] javaFunctions = {
        "clearDCSDefinitionCache",
        "createDCSDefinition",
        "createDCInstanceFilter",
        "createDataCollectionSetFilter",
        "createStandAloneDCS",
        "dcInstanceDialog",
        "getAllDataCollectionSets",
        "getDataCollectionSet",
        "getDCInstanceRevisions",
        "getDistinctFilteredDCInstanceColumn",
        "getDistinctFilteredHistoricalDCInstanceColumn",
        "getFilteredDataCollectionSetCount",
        "getFilteredDataCollectionSets",
        "getFilteredDCInstanceCount",
        "getFilteredDCInstances",
        "getFilteredHistoricalDCInstanceCount",
        "getFilteredHistoricalDCInstances",
        "getHistoricalDCInstanceRevisions",
        "getTopFilteredDCInstances",
        "getTopFilteredHistoricalDCInstances",
    };

    public Object execute(Context context) {
        context.clearPackages();
        for (int i=0; i<javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], context);
            try {
                // The lookup runs right after autoloading, so each name is checked as soon as it
                // is registered.
                Object obj = context.resolveSymbol(javaFunctions[i].intern());
                if (obj == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
                }
            } catch (Throwable e) {
                // Catching Throwable keeps one failing name from ending the loop. Only the message
                // is logged, and it may be null.
                EventLog.writeError(e.getMessage());
            }
        }
        return null;
    }
}
