/*
 * Script function that converts its one argument into a Filter for Route objects and returns the
 * route manager's count for it as a Long.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getFilteredRouteCount </br>
 * {@mes.macro}</br>
 * Returns the number of Routes matching the Filter.
 */
public class getFilteredRouteCount extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getFilteredRouteCount() {
    super("getFilteredRouteCount", new int[] { 1 }, "getFilteredRouteCount(Object filter)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // Route.class tells retrieveFilterFromArgument which object type the filter is for; a
      // non-Filter result fails the cast.
      Filter filter = (Filter) retrieveFilterFromArgument(args[0], Route.class, ctx);
      // Boxing into Long gives the script an object; errors above are rethrown as PnutsException.
      return new Long(getServer(ctx).getRouteManager().getCount(filter));
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
