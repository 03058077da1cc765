/*
 * Script function that converts one argument into a Filter for ResourceRoute objects and returns
 * the resource route manager's count for it, boxed as a Long.
 */
package com.lorvetro.compatibility.functions.resourceroute;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** 
 * getFilteredResourceRouteCount </br>
 * {@mes.macro}</br>
 * Returns the number of ResourceRoutes matching the Filter.
 */
public class getFilteredResourceRouteCount extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getFilteredResourceRouteCount() {
    super("getFilteredResourceRouteCount", new int[] { 1 },
        "getFilteredResourceRouteCount(Object filter)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // ResourceRoute.class tells retrieveFilterFromArgument which object type the filter targets;
      // the result must be a Filter or the cast throws.
      Filter filter = (Filter) retrieveFilterFromArgument(args[0], ResourceRoute.class, ctx);
      // Any exception from conversion, the cast or counting is rethrown as a PnutsException with
      // the current context.
      return new Long(getServer(ctx).getResourceRouteManager().getCount(filter));
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
