/*
 * Registers the data collection script functions when the module is loaded: each name in
 * javaFunctions is autoloaded into the context and then resolved, and a name that resolves to null
 * or throws during resolution is written to the event log. A failed resolution does not stop the
 * loop, so the remaining names are still loaded.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * An entry whose name resolves to nothing is not fatal and only produces a SYMBOL_NOT_DEFINED
     * log entry.
     */
    static String javaFunctions[] =
    {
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
        "getTopFilteredHistoricalDCInstances"
    };

    public Object execute(Context context) {

        context.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], context);
            try {
                Object o = context.resolveSymbol(javaFunctions[i].intern());
                if (o == null) {
                    EventLog.writeError(
                        "SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable e) {
                EventLog.writeError(e.getMessage());
            }
        }
        return null;
    }
}
