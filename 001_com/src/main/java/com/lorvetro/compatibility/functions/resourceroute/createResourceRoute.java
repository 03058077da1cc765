/*
 * Script function that hands its single name argument to the resource route manager's
 * createResourceRoute and returns the manager's result.
 */
package com.lorvetro.compatibility.functions.resourceroute;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** 
 * createResourceRoute </br>
 * {@mes.macro}</br>
 * Creates a new ResourceRoute with the given name.
 */
public class createResourceRoute extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public createResourceRoute() {
    super("createResourceRoute", new int[] { 1 }, "createResourceRoute(String name)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // A non-String name fails the cast; that and any manager exception reach the script wrapped
      // in a PnutsException.
      return getServer(ctx).getResourceRouteManager().createResourceRoute((String) args[0]);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
