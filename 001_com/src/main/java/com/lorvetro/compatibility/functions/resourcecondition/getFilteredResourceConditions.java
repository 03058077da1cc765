/*
 * Script function that converts its one argument into a ResourceCondition Filter and returns, as
 * is, what the resource condition manager's getObjects gives for it.
 */
package com.lorvetro.compatibility.functions.resourcecondition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** 
 * getFilteredResourceConditions </br>
 * {@mes.macro}</br>
 * Returns the list of resource conditions matching the Filter.
 */
public class getFilteredResourceConditions extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getFilteredResourceConditions() {
    super("getFilteredResourceConditions", new int[] { 1 },
        "getFilteredResourceConditions(Object filter)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The filter is converted the same way as in getFilteredResourceConditionCount, so the
      // listing and counting functions accept the same kinds of filter argument.
      Filter filter = (Filter) retrieveFilterFromArgument(args[0], ResourceCondition.class, ctx);
      return getServer(ctx).getResourceConditionManager().getObjects(filter);
    } catch (Exception e) {
      // Errors from filter conversion, the Filter cast or the lookup all reach the script as a
      // PnutsException.
      throw new PnutsException(e, ctx);
    }
  }
}
