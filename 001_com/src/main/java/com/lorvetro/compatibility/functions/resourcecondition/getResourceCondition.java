/*
 * Script function that looks up one resource condition by name through the resource condition
 * manager and returns whatever getObject returns.
 */
package com.lorvetro.compatibility.functions.resourcecondition;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** 
 * getResourceCondition </br>
 * {@mes.macro}</br>
 * Returns the resource condition having the specified name.
 */
public class getResourceCondition extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getResourceCondition() {
    super("getResourceCondition", new int[] { 1 }, "getResourceCondition(String name)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The name argument is cast to String; a non-String value fails here and, like any lookup
      // error, is rethrown as a PnutsException.
      return getServer(ctx).getResourceConditionManager().getObject((String) args[0]);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
