/*
 * Script function that stores a Route, or null, as the environment's current route and fires a
 * Route event carrying the same value.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * setCurrentRoute </br>
 * {@mes.macro}</br>
 * Attempts to set the current default value for the route.
 */
public class setCurrentRoute extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public setCurrentRoute() {
    super("setCurrentRoute", new int[] { 1 }, "setCurrentRoute(Route value)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    // The type check runs before the environment is touched, so a rejected value leaves
    // _CURRENT_ROUTE_ and listeners unchanged; null passes and is stored as the current value.
    if (args[0] != null && !(args[0] instanceof Route))
            throw new PnutsException( new IllegalArgumentException("Current Route must be a Route object"), ctx);
    Environment env = getEnvironment(ctx);
    // The property is written before the event fires, so a listener reading _CURRENT_ROUTE_ from
    // this environment sees the new value.
    env.setProperty("_CURRENT_ROUTE_",args[0]);
    env.fireCurrentObjectEvent("Route",args[0]);
    return null;
  }
}
