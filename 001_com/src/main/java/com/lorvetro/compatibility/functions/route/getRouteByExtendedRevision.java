/*
 * Script function that fetches a route by name and extended revision through the route manager's
 * getRouteWithExtendedRevision and returns its result.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getRouteByExtendedRevision </br>
 * {@mes.macro}</br>
 * Returns the route with the given name and extended revision.
 */
public class getRouteByExtendedRevision extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getRouteByExtendedRevision() {
    super("getRouteByExtendedRevision", new int[] { 1 , 2}, "getRouteByExtendedRevision(String name, String extendedRevision)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
        // Both arguments are read and cast to String; any exception from reading, casting or
        // lookup is rethrown as a PnutsException.
        return getServer(ctx).getRouteManager().getRouteWithExtendedRevision((String)args[0], (String)args[1]);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
