/*
 * Script function that takes a filter argument and returns the work centers matching it.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenters
    extends PnutsFunctionEx {

  public getFilteredWorkCenters() {
    super("getFilteredWorkCenters", new int[] {1},
          "getFilteredWorkCenters(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      // The argument and WorkCenter.class go to retrieveFilterFromArgument; its result, cast to
      // Filter, drives getObjects, and exceptions become PnutsException.
      Object o = retrieveFilterFromArgument(args[0], WorkCenter.class, ctx);
      return getServer(ctx).getWorkCenterManager().getObjects( (Filter) o);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
