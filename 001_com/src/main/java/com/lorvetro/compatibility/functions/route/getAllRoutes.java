/*
 * Script function with no arguments that returns the route manager's getObjects result for a null
 * filter.
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getAllRoutes </br>
 * {@mes.macro}</br>
 * Returns the full list of all Routes in the database.
 */
public class getAllRoutes extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getAllRoutes() {
    super("getAllRoutes", new int[] { 0 }, "getAllRoutes()");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The (Filter) cast selects the Filter overload of getObjects for the null argument; any
      // exception becomes a PnutsException.
      return getServer(ctx).getRouteManager().getObjects((Filter) null);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
