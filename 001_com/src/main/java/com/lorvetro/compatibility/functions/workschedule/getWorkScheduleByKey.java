/*
 * Script function that looks up one work schedule by numeric key through the server's work
 * schedule manager and returns it, rethrowing any failure as a PnutsException.
 */
package com.lorvetro.compatibility.functions.workschedule;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Get a work schedule object from the system that matches the specified key.
 */
public class getWorkScheduleByKey extends PnutsFunctionEx {

  public getWorkScheduleByKey() {
    super("getWorkScheduleByKey", new int[]{1}, "getWorkScheduleByKey(long key)");
  }

  protected Object exec(Object[] args, Context ctx) {

    if (!defined(args.length)) {
      undefined(args, ctx);

      return null;
    }

    try {
      // The argument must be a Number and its longValue is used, so 7.9 becomes key 7; a
      // non-number raises ClassCastException, which is wrapped below.
      return getServer(ctx).getWorkScheduleManager().getObject(((Number) args[ 0 ]).longValue());
    }
    catch (Exception ex) {
      throw new PnutsException(ex, ctx);
    }
  }
}
