/*
 * Script function that returns the trimmed operation text between the parentheses of a string
 * written as step(operation).
 */
package com.lorvetro.compatibility.functions.route;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * routeStepAndOperationToOperation </br>
 * {@mes.macro}</br>
 * Returns the Operation portion of a String formatted in the Routestepname(operation) notation
 */
public class routeStepAndOperationToOperation extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public routeStepAndOperationToOperation() {
    super("routeStepAndOperationToOperation", new int[] { 1 }, "routeStepAndOperationToOperation(String rso)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      String rso = (String)args[0];
      // A null argument fails here with NullPointerException, and a string without '(' is rejected
      // below; both reach the script as a PnutsException.
      int index = rso.indexOf("(");
      if (index == -1)
        throw new IllegalArgumentException("Incorrect string format");
      // Example: "STEP10(OP20)" has '(' at 6 and length 12, so substring(7, 11) is "OP20". If '('
      // is the last character, the bounds are reversed and the exception is wrapped.
      return rso.substring(index + 1, rso.length() -1).trim();
    }
    catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
