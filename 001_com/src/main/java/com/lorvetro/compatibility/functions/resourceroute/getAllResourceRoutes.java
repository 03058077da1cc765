/*
 * Script function with no arguments that returns the resource route manager's getObjects result
 * for a null filter.
 */
package com.lorvetro.compatibility.functions.resourceroute;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** 
 * getAllResourceRoutes </br>
 * {@mes.macro}</br>
 * Returns the full list of all ResourceRoutes.
 */
public class getAllResourceRoutes extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getAllResourceRoutes() {
    super("getAllResourceRoutes", new int[] { 0 }, "getAllResourceRoutes()");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The (Filter) cast fixes at compile time which getObjects overload receives the null,
      // because a bare null has no type of its own.
      return getServer(ctx).getResourceRouteManager().getObjects((Filter) null);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
