/*
 * Script function that returns the work center named by its single String argument.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkCenterByName
    extends PnutsFunctionEx {

  public getWorkCenterByName() {
    super("getWorkCenterByName", new int[] {1}, "getWorkCenterByName(String name)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      // A non-String argument fails the cast; that and any lookup failure are rethrown as
      // PnutsException.
      return getServer(ctx).getWorkCenterManager().getObject( (String) args[0]);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
