/*
 * Script function that converts its argument into a Route Filter and returns the routes that the
 * route manager's getObjects gives for it.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getFilteredRoutes </br>
 * {@mes.macro}</br>
 * Returns the full list of all Routes matching the Filter.
 */
public class getFilteredRoutes extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getFilteredRoutes() {
    super("getFilteredRoutes", new int[] { 1 }, "getFilteredRoutes(Object filter)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The conversion matches getFilteredRouteCount, so both functions accept the same filter
      // arguments.
      Filter filter = (Filter) retrieveFilterFromArgument(args[0], Route.class, ctx);
      return getServer(ctx).getRouteManager().getObjects(filter);
    } catch (Exception e) {
      // Errors in conversion, the cast or lookup reach the script as a PnutsException.
      throw new PnutsException(e, ctx);
    }
  }
}
