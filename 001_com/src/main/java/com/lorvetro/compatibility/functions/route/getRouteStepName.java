/*
 * Script function that loads a route by name through the route manager, then returns the step of
 * that route with the given step name.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getRouteStepName </br>
 * {@mes.macro}</br>
 * Returns the step with the given name from the named route.
 */
public class getRouteStepName extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getRouteStepName() {
    super("getRouteStepName", new int[] { 2 }, "getRouteStepName(String routeName, String stepName)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      String routeName = (String) args[0];
      String stepName = (String) args[1];
      Route route = (Route) getServer(ctx).getRouteManager().getObject(routeName);
      // A missing route becomes an IllegalArgumentException naming it, which the catch below
      // wraps, so the script gets an error rather than a null route.
      if ( route == null ) {
        throw new IllegalArgumentException("No route named " + routeName);
      }
      // Whatever getStep returns for the step name, including for a name the route lacks, is
      // passed back unchanged.
      return route.getStep(stepName);
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
