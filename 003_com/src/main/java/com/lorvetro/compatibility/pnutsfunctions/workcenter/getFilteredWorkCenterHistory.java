/*
 * Script function that takes a filter argument and returns the work center history records
 * matching it.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenterHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenterHistory
    extends PnutsFunctionEx {

  public getFilteredWorkCenterHistory() {
    super("getFilteredWorkCenterHistory", new int[] {1},
          "getFilteredWorkCenterHistory(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      // WorkCenterHistory.class goes to retrieveFilterFromArgument, and its result, cast to
      // Filter, drives retrieveFilteredResourceHistory; any exception is rethrown as a
      // PnutsException.
      Object o = retrieveFilterFromArgument(args[0], WorkCenterHistory.class, ctx);
      return getServer(ctx).getWorkCenterManager().retrieveFilteredResourceHistory( (Filter) o);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
