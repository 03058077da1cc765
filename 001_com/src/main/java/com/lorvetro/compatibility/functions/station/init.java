/*
 * Pnuts module initializer for the station functions. It registers the eight listed names for
 * autoloading, resolves each as a symbol, and logs any name that resolves to null or throws, so
 * that one failure does not block the rest.
 */
package com.lorvetro.compatibility.functions.station;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init
    extends ModuleBase
{
  static String[] javaFunctions =
      {
      "clearStationCache",
      "createStationFilter",
      "getAllStations",
      "getFilteredStationCount",
      "getFilteredStations",
      "getStation",
      "setStation",
      "createStation"};

  public Object execute(Context ctx)
  {
    // Packages are cleared on the context before the functions are registered.
    ctx.clearPackages();
    for (int i=0; i<javaFunctions.length; i++)
    {
      autoloadFunction(javaFunctions[i], ctx);
      try{
        // The check resolves the interned name right after registering it, so a missing symbol is
        // logged immediately with its name.
        Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
        if (symbol == null)
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
      }
      catch (Throwable e){ EventLog.writeError(e.getMessage());}
    }
    return null;
  }
}
