/*
 * Registers the five named path script functions in the Pnuts context when the module runs: each
 * name is autoloaded, then resolved back to confirm it exists, and failures are only written to
 * the event log, so loading goes on.
 */
package com.lorvetro.compatibility.functions.namedpath;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  static String[] javaFunctions = {
      "clearNamedPathCache", "createNamedPath", "createNamedPathFilter", "getFilteredNamedPaths",
      "getNamedPath"};

  public Object execute(Context context) {

    context.clearPackages();

    // Set up the Java Functions
    for (int c = 0; c < javaFunctions.length; ++c) {

      this.autoloadFunction(javaFunctions[c], context);

      try {
        // The name is interned before lookup, and a null result is logged as SYMBOL_NOT_DEFINED
        // instead of thrown.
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
