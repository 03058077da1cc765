/*
 * Script function that converts its argument into a ResourceRoute Filter and returns the resource
 * routes that the manager's getObjects gives for it.
 */
package com.lorvetro.compatibility.functions.resourceroute;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** 
 * getFilteredResourceRoutes </br>
 * {@mes.macro}</br>
 * Returns the list of ResourceRoutes matching the Filter.
 */
public class getFilteredResourceRoutes extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getFilteredResourceRoutes() {
    super("getFilteredResourceRoutes", new int[] { 1 }, "getFilteredResourceRoutes(Object filter)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The filter is built exactly as in getFilteredResourceRouteCount, so the listing and
      // counting functions take the same filter arguments.
      Filter filter = (Filter) retrieveFilterFromArgument(args[0], ResourceRoute.class, ctx);
      return getServer(ctx).getResourceRouteManager().getObjects(filter);
    } catch (Exception e) {
      // Failures in conversion or lookup reach the script wrapped in a PnutsException.
      throw new PnutsException(e, ctx);
    }
  }
}
