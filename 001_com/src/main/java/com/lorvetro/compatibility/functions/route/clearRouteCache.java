/*
 * Script function that empties the site's cached Routes, then removes the environment's current
 * route and notifies listeners of it.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * clearRouteCache </br>
 * {@mes.macro}</br>
 * Clears the list of Routes cached in memory.
 */
public class clearRouteCache extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public clearRouteCache() {
    super("clearRouteCache", new int[] { 0 }, "clearRouteCache()");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    // This body has no try block, unlike the lookup functions, so an exception here propagates
    // without being wrapped in PnutsException.
    getSiteCache(ctx).getRouteCache().clear();
    Environment env = getEnvironment(ctx);
    // After the cache is cleared, _CURRENT_ROUTE_ is deleted and listeners receive a Route event
    // with null. _CURRENT_ROUTE_STEP_NAME_ is not touched.
    env.deleteProperty("_CURRENT_ROUTE_");
    env.fireCurrentObjectEvent("Route", null);
    return null;
  }
}
