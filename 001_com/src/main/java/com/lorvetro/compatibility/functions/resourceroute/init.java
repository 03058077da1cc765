/*
 * Module initializer that clears the context's packages, then autoloads each listed resource route
 * function in order and confirms its symbol resolves.
 */
package com.lorvetro.compatibility.functions.resourceroute;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
  static String[] javaFunctions =  {
    "clearResourceRouteCache",
    "createResourceRouteFilter",
    "createResourceRoute",
    "getAllResourceRoutes",
    "getFilteredResourceRouteCount",
    "getFilteredResourceRoutes",
    "getResourceRoute",
  };

  public Object execute(Context ctx)
    {
      ctx.clearPackages();
      for (int i=0; i<javaFunctions.length; i++)
	{
	  autoloadFunction(javaFunctions[i], ctx);
	  try {
	    // A null symbol is logged as SYMBOL_NOT_DEFINED and any Throwable by its message, so
	    // loading continues with the next name.
	    Object value = ctx.resolveSymbol(javaFunctions[i].intern());
	    if (value == null)
	      EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
	  } catch (Throwable e) { EventLog.writeError(e.getMessage()); }
	}
      return null;
    }
}
