/*
 * Script function with no arguments that returns every work center by querying the manager with a
 * null filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkCenters
    extends PnutsFunctionEx {

  public getAllWorkCenters() {
    super("getAllWorkCenters", new int[] {0}, "getAllWorkCenters()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      // The cast decides which getObjects overload the null argument binds to; exceptions become
      // PnutsException.
      return getServer(ctx).getWorkCenterManager().getObjects( (Filter) null);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
