/*
 * Script function that returns the work center whose key is the single numeric argument.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkCenterByKey
    extends PnutsFunctionEx {

  public getWorkCenterByKey() {
    super("getWorkCenterByKey", new int[] {1}, "getWorkCenterByKey(long key)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // Any Number is accepted and widened, e.g. Integer 7 becomes 7L; a non-number fails the cast
      // and is rethrown as PnutsException.
      return getServer(ctx).getWorkCenterManager().getObject( ( (Number) args[0]).longValue());
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
