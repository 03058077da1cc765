/*
 * Script function that takes a filter argument and returns how many work centers match it, boxed
 * as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenterCount
    extends PnutsFunctionEx {

  public getFilteredWorkCenterCount() {
    super("getFilteredWorkCenterCount", new int[] {1},
          "getFilteredWorkCenterCount(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      // WorkCenter.class is handed to retrieveFilterFromArgument with the argument; a count of 42
      // from getCount comes back as Long 42, and exceptions become PnutsException.
      Object o = retrieveFilterFromArgument(args[0], WorkCenter.class, ctx);
      return new Long(getServer(ctx).getWorkCenterManager().getCount( (Filter) o));
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
