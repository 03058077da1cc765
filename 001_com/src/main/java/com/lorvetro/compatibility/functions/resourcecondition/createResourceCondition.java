/*
 * Script function that passes its one name argument to the server's resource condition manager,
 * asks it to create a resource condition, and returns the manager's result.
 */
package com.lorvetro.compatibility.functions.resourcecondition;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** 
 * createResourceCondition </br>
 * {@mes.macro}</br>
 * Creates a new resource condition.
 */
public class createResourceCondition extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public createResourceCondition() {
    super("createResourceCondition", new int[] { 1 }, "createResourceCondition(String name)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // A non-String argument fails the cast, and that or any manager exception reaches the script
      // wrapped in a PnutsException.
      return getServer(ctx).getResourceConditionManager().createResourceCondition((String) args[0]);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
