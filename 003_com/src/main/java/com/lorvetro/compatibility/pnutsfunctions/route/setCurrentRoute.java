/*
 * Script function that stores a Route, or null, as the current route in the script's environment
 * and then tells listeners about the change through a current-object event.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentRoute extends PnutsFunctionEx
{
  public setCurrentRoute()
  {
    super("setCurrentRoute",
        new int[]{1},
        "setCurrentRoute(Route value)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if(!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }
    // Null is accepted and clears the current route; any other non-Route value is rejected here,
    // before the environment is touched, so nothing is stored or announced.
    if(args[0] != null && !(args[0] instanceof Route))
      throw new PnutsException(new IllegalArgumentException("Current Route must be a Route object"), ctx);

    Environment env = getEnvironment(ctx);
    env.setProperty("_CURRENT_ROUTE_", args[0]);
    env.fireCurrentObjectEvent("Route", args[0]);
    return null;
  }
}
