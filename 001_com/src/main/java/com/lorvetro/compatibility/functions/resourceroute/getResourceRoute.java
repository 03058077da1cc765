/*
 * Script function that fetches one resource route by name from the resource route manager and
 * returns what getObject returns.
 */
package com.lorvetro.compatibility.functions.resourceroute;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** 
 * getResourceRoute </br>
 * {@mes.macro}</br>
 * Returns the resource route having the specified name.
 */
public class getResourceRoute extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getResourceRoute() {
    super("getResourceRoute", new int[] { 1 }, "getResourceRoute(String name)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The argument must be a String; a failed cast or a manager exception is rethrown as a
      // PnutsException.
      return getServer(ctx).getResourceRouteManager().getObject((String) args[0]);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
