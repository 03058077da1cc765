/*
 * Script function that returns the trimmed step-name text before the '(' of a string written as
 * step(operation).
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * routeStepAndOperationToRouteStep </br>
 * {@mes.macro}</br>
 * Returns the RouteStepName portion of a String formatted in the Routestepname(operation) notation
 */
public class routeStepAndOperationToRouteStep extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public routeStepAndOperationToRouteStep() {
    super("routeStepAndOperationToRouteStep", new int[] { 1 }, "routeStepAndOperationToRouteStep(String rso)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      String rso = (String)args[0];
      // A null argument fails here, and a string without '(' is rejected below; both reach the
      // script wrapped in a PnutsException.
      int index = rso.indexOf("(");
      if (index == -1)
        throw new IllegalArgumentException("Incorrect string format");
      // Example: "STEP10 (OP20)" has '(' at 7, so substring(0, 7) is "STEP10 " and trim gives
      // "STEP10".
      return rso.substring(0, index).trim();
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
