/*
 * Script function that stores a String, or null, as the environment's current route step name and
 * fires a RouteStepName event with it.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * setCurrentRouteStepName </br>
 * {@mes.macro}</br>
 * Attempts to set the current default value for the RouteStepName
 */
public class setCurrentRouteStepName extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public setCurrentRouteStepName() {
    super("setCurrentRouteStepName", new int[] { 1 }, "setCurrentRouteStepName(String value)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    // Non-String values are rejected before anything changes, so _CURRENT_ROUTE_STEP_NAME_ keeps
    // its old value; null is accepted and stored.
    if (args[0] != null && !(args[0] instanceof String))
            throw new PnutsException( new IllegalArgumentException("Current RouteStepName must be a String object"), ctx);
    Environment env = getEnvironment(ctx);
    // The property is set first and the event fired second, so a listener reading
    // _CURRENT_ROUTE_STEP_NAME_ sees the new value.
    env.setProperty("_CURRENT_ROUTE_STEP_NAME_",args[0]);
    env.fireCurrentObjectEvent("RouteStepName",args[0]);
    return null;
  }
}
