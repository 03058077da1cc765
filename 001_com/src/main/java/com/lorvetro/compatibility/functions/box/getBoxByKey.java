/*
 * Script function that fetches a box from the box manager by numeric key.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBoxByKey extends PnutsFunctionEx {

  public getBoxByKey() {
    super("getBoxByKey", new int[] {1}, "getBoxByKey(long boxKey)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // Any Number is accepted and reduced with longValue, so an Integer 7 and a Double 7.9 both
      // look up key 7. A non-number fails the cast and is rethrown.
      return getServer(ctx).getBoxManager().getObject(((Number)args[0]).longValue());
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
