/*
 * Pnuts module initializer for the site functions. It registers each listed name for autoloading
 * in the context, then resolves that name as a symbol, and it logs any name that comes back null
 * or raises an error instead of stopping.
 */
package com.lorvetro.compatibility.functions.site;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init
    extends ModuleBase
{
  /**
   * Seven names, handled in this order. Each one is registered and then checked by the loop below.
   */
  static String[] javaFunctions =
      {
      "clearSiteCache",
      "createSite",
      "createSiteFilter",
      "getSiteByKey",
      "getSiteByName",
      "getFilteredSiteCount",
      "getFilteredSites"};

  public Object execute(Context ctx)
  {
    // Packages are cleared on the context before any function is registered.
    ctx.clearPackages();
    for (int i=0; i<javaFunctions.length; i++)
    {
      autoloadFunction(javaFunctions[i], ctx);
      try{
        // The interned form of the name is used for the symbol lookup.
        Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
        if(symbol == null)
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
      }
      catch (Throwable e){ EventLog.writeError(e.getMessage());}
    }
    return null;
  }
}
