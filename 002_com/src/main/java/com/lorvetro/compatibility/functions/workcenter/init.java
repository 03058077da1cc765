/*
 * Module initializer for the work center function package. It clears the context's packages, then
 * autoloads each listed function name and resolves it at once. Names that are missing or fail to
 * load are logged at that point rather than found at first use.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  /**
   * Each entry is autoloaded by name in execute; a function absent from this list is not
   * registered by this module.
   */
  static String[] javaFunctions = new String[] {
    "clearWorkCenterCache",
    "createWorkCenterFilter",
    "createWorkCenterHistoryFilter",
    "getAllWorkCenters",
    "getCurrentWorkCenter",
    "getDistinctFilteredWorkCenterColumn",
    "getDistinctFilteredWorkCenterHistoryColumn",
    "getFilteredWorkCenterCount",
    "getFilteredWorkCenterHistory",
    "getFilteredWorkCenterHistoryCount",
    "getFilteredWorkCenters",
    "getTopFilteredWorkCenterHistory",
    "getWorkCenterByKey",
    "getWorkCenterByName",
    "setCurrentWorkCenter",
    "createWorkCenter",
  };

  public Object execute(Context ctx) {
    ctx.clearPackages();

    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], ctx);
      // force a full initialization of this symbol
      try {
        Object sval = ctx.resolveSymbol(javaFunctions[i].intern());
        if (sval == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      } catch (Throwable t) {
        EventLog.writeError(t.getMessage());
      }
    }
    return null;
  }
}
