/*
 * Module initializer for the route functions: it clears the context's packages, then, for each
 * listed name in array order, autoloads the function and resolves its symbol to confirm that it
 * exists.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
  static String[] javaFunctions =  {
    "clearRouteCache",
    "createRouteFilter",
    "createRoute",
    "getAllRouteNames",
    "getAllRoutes",
    "getCurrentRoute",
    "getCurrentRouteStepName",
    "getFilteredRouteCount",
    "getFilteredRoutes",
    "getLoadedRouteNames",
    "getLoadedRoutes",
    "getRoute",
    "getRouteStepName",
    "routeStepAndOperationToOperation",
    "routeStepAndOperationToRouteStep",
    "setCurrentRoute",
    "setCurrentRouteStepName",
    "getRouteByExtendedRevision",
  };

  public Object execute(Context ctx)
    {
      ctx.clearPackages();
      for (int i=0; i<javaFunctions.length; i++)
	{
	  autoloadFunction(javaFunctions[i], ctx);
	  try {
	    // A null symbol is logged as SYMBOL_NOT_DEFINED and any Throwable by its message; either
	    // way the loop continues, so one failing name does not block the rest.
	    Object value = ctx.resolveSymbol(javaFunctions[i].intern());
	    if (value == null) EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
	  } catch (Throwable e) { EventLog.writeError(e.getMessage()); }
	}
      return null;
    }
}
