/*
 * Initializer for the work center class functions, following the same pattern: clear the context's
 * packages, then autoload and immediately resolve each listed name.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  static String[] javaFunctions = new String[] {
    "clearWorkCenterClassCache",
    "createWorkCenterClass",
    "createWorkCenterClassFilter",
    "deleteWorkCenterClass",
    "getDistinctFilteredWorkCenterClassColumn",
    "getFilteredWorkCenterClassCount",
    "getFilteredWorkCenterClasses",
    "getHistoricalWorkCenterClassByKey",
    "getHistoricalWorkCenterClassByName",
    "getHistoricalWorkCenterClassesByName",
    "getWorkCenterClassByKey",
    "getWorkCenterClassByName",
  };

  public Object execute(Context ctx) {
    ctx.clearPackages();
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], ctx);
      // force a full initialization of this symbol
      try {
        // Resolving right after autoload forces the symbol to load now. A null result logs
        // SYMBOL_NOT_DEFINED with the name, and any Throwable logs only its message, so one bad
        // entry never stops the loop.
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
