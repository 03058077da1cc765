/*
 * Script function that turns its one argument into a Filter for ResourceCondition objects and
 * returns how many objects the resource condition manager counts for that filter.
 */
package com.lorvetro.compatibility.functions.resourcecondition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** 
 * getFilteredResourceConditionCount </br>
 * {@mes.macro}</br>
 * Returns the number of Resource Conditions matching the Filter.
 */
public class getFilteredResourceConditionCount extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getFilteredResourceConditionCount() {
    super("getFilteredResourceConditionCount", new int[] { 1 },
        "getFilteredResourceConditionCount(Object filter)");
  }

  protected Object exec(Object args[], Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // Passing ResourceCondition.class tells retrieveFilterFromArgument which object type the
      // filter is for; if its result is not a Filter, the cast throws.
      Filter filter = (Filter) retrieveFilterFromArgument(args[0], ResourceCondition.class, ctx);
      // The count is boxed into a Long so the script gets an object value; a failure in conversion
      // or counting becomes a PnutsException.
      return new Long(getServer(ctx).getResourceConditionManager().getCount(filter));
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
