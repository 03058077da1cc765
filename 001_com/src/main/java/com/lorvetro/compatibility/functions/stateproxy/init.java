/*
 * Pnuts module initializer for the state proxy functions. It registers each of the four names for
 * autoloading, resolves each as a symbol, and logs any name that is missing or that throws.
 */
package com.lorvetro.compatibility.functions.stateproxy;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init
    extends ModuleBase
{
  /**
   * The trailing comma is legal in a Java array initializer and adds no entry.
   */
  static String[] javaFunctions =
      {
      "createStateProxy",
      "createStateProxyFilter",
      "getStateProxyByName",
      "getFilteredStateProxy",
  };

  public Object execute(Context ctx)
  {
    // Packages are cleared first, and only then are the names registered one by one.
    ctx.clearPackages();
    for(int i=0; i <javaFunctions.length; i++)
    {
      autoloadFunction(javaFunctions[i], ctx);
      try{
        Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
        if(symbol == null)
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
      }
      catch (Throwable e){ EventLog.writeError(e.getMessage());}
    }
    return null;
  }
}
