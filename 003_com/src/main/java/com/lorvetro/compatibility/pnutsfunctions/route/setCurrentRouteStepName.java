/*
 * Script function that stores a String, or null, as the current route step name in the environment
 * and then fires a current-object event carrying that same value.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentRouteStepName extends PnutsFunctionEx
{
  public setCurrentRouteStepName()
  {
    super("setCurrentRouteStepName",
        new int[]{1},
        "setCurrentRouteStepName(String value)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if(!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }
    // Only null or a String passes; anything else raises a PnutsException wrapping an
    // IllegalArgumentException and leaves the stored name unchanged.
    if(args[0] != null && !(args[0] instanceof String))
      throw new PnutsException(new IllegalArgumentException("Current RouteStepName must be a String object"), ctx);

    Environment env = getEnvironment(ctx);
    env.setProperty("_CURRENT_ROUTE_STEP_NAME_", args[0]);
    // The property is set before the event fires, so listeners that read the environment see the
    // new name.
    env.fireCurrentObjectEvent("RouteStepName", args[0]);
    return null;
  }
}
