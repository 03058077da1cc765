/*
 * Registers the two object state history script functions with the Pnuts context by autoloading
 * each name and then resolving it to verify; a missing symbol or thrown error is logged, not
 * rethrown.
 */
package com.lorvetro.compatibility.functions.objectstatehistory;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  static String[] javaFunctions = {
      "createObjectStateHistoryFilter", "getFilteredObjectStateHistories"};

  public Object execute(Context context) {

    context.clearPackages();

    // Set up the Java Functions
    for (int c = 0; c < javaFunctions.length; ++c) {

      this.autoloadFunction(javaFunctions[c], context);

      try {
        Object s = context.resolveSymbol(javaFunctions[c].intern());
        if (s == null)
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[c]);
      } catch (Throwable t) {
        // A Throwable from resolution is logged by its message only, and the loop continues with
        // the next name.
        EventLog.writeError(t.getMessage());
      }
    }
    return null;
  }
}
