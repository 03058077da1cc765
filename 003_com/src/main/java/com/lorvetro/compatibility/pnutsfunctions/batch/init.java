/*
 * Pnuts module initialiser for the batch functions. execute clears the context's packages and then
 * walks the javaFunctions names in order, autoloading each one and confirming that it resolves as
 * a symbol. Failures are written to the EventLog, and the loop goes on to the next name.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Batch support
 */
public class init extends ModuleBase
{
  /**
   * Function names to autoload. Each must match a class in this package that the autoloader can
   * find.
   */
  static String[] javaFunctions = {
    // BatchManager functions
    "clearBatchCache","createBatch","createBatchFilter", "createSourceSublotInfo","createTransferSublotInfo",
    "createCreationSublotInfo", "createSourceSublotInfo",
    "getBatchByKey", "getLoadedBatches",
    "getBatchByName", "getDistinctFilteredBatchColumn",
    "getFilteredBatchCount", "getFilteredBatches",
    "getHistoricalBatchByKey","getHistoricalBatchByName",
    "getHistoricalBatchesByName"
  };

  /**
   * Java Function import method
   *
   * @param context the context
   * @return Object the return value
   */
  public Object
  execute(Context context)
  {
    // The package list is cleared before any function is autoloaded.
    context.clearPackages();

    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);

      try {
        // Resolving the interned name confirms that the autoload produced a binding.
        Object f = context.resolveSymbol(javaFunctions[i].intern());

        if (f == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      }
      catch (Throwable t) {
        // A throw during resolution is logged with its message only, and the loop goes on to the
        // next name.
        EventLog.writeError(t.getMessage());
      }
    }

    // execute always returns null once every name has been processed.
    return null;
  }


}
