/*
 * Registers the ten operation script functions with the Pnuts context when the module runs. Each
 * name is autoloaded and then resolved to check that a symbol now exists; missing symbols and
 * thrown errors go to the event log, and execute always returns null.
 */
package com.lorvetro.compatibility.functions.operation;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  static String[] javaFunctions = {
      "clearOperationCache", "createOperation", "createOperationFilter",
      "getAllOperations", "getCurrentOperationName", "getFilteredOperationCount",
      "getFilteredOperations", "getLoadedOperations", "getOperation", "setCurrentOperationName"};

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
        EventLog.writeError(t.getMessage());
      }
    }
    return null;
  }
}
