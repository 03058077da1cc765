package com.lorvetro.compatibility.functions.filter;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 *
 * This class loads all the functions provided in this package.
 * These commands are used to manipulate
 * named filters on the data server.
 *
 */
public class init extends ModuleBase {
  /**
   * Only names listed here are autoloaded into the script context.
   */
  static String[] javaFunctions = {
    "clearFilterCache",
    "getFilterByName",
    "createNamedFilterFilter",
  };

  public Object execute(Context context) {
    context.clearPackages();

    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);
      try {
        // A name that does not resolve is logged and loading goes on, so one bad entry does not
        // stop the rest.
        Object symbol = context.resolveSymbol(javaFunctions[i].intern());
        if (symbol == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      } catch (Throwable all) {
        EventLog.writeError(all.getMessage());
      }
    }
    return null;
  }
}
