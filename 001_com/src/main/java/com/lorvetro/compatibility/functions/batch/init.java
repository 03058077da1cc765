/*
 * Registers the batch script functions when the module loads. execute clears the context's
 * packages, autoloads each listed name, then resolves the name to check that a binding now exists.
 * It logs an error for any name still undefined or any failure during resolution.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  static String[] javaFunctions = {
    "clearBatchCache",
    "createBatch",
    "createBatchFilter",
    "createSourceSublotInfo",
    "createTransferSublotInfo",
    "createCreationSublotInfo",
    "createSourceSublotInfo",
    "getBatchByKey",
    "getLoadedBatches",
    "getBatchByName",
    "getDistinctFilteredBatchColumn",
    "getFilteredBatchCount",
    "getFilteredBatches",
    "getHistoricalBatchByKey",
    "getHistoricalBatchByName",
    "getHistoricalBatchesByName" };

  public Object execute(Context context) {
    context.clearPackages();
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);
      try {
        Object o = context.resolveSymbol(javaFunctions[i].intern());
        if (o == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      }
      catch (Throwable t) {
        // Catching Throwable stops one failing name from halting registration of the remaining
        // entries in the list.
        EventLog.writeError(t.getMessage());
      }
    }
    return null;
  }
}
