/*
 * Script function that takes a filter argument and returns the number of matching work center
 * history records, boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenterHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenterHistoryCount
    extends PnutsFunctionEx {

  public getFilteredWorkCenterHistoryCount() {
    super("getFilteredWorkCenterHistoryCount", new int[] {1},
          "getFilteredWorkCenterHistoryCount(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      Object o = retrieveFilterFromArgument(args[0], WorkCenterHistory.class, ctx);
      // The filter is built against WorkCenterHistory.class; a count of 5 is returned as Long 5,
      // and failures are rethrown as PnutsException.
      return new Long(getServer(ctx).getWorkCenterManager().retrieveFilteredResourceHistoryCount( (Filter) o));
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
