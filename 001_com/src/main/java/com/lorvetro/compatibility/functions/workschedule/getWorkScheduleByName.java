/*
 * Script function that looks up one work schedule by name through the server's work schedule
 * manager and returns it, rethrowing any failure as a PnutsException.
 */
package com.lorvetro.compatibility.functions.workschedule;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Get a work schedule object from the system that matches the specified name.
 */
public class getWorkScheduleByName extends PnutsFunctionEx {

  public getWorkScheduleByName() {
    super("getWorkScheduleByName", new int[]{1}, "getWorkScheduleByName(String name)");
  }

  protected Object exec(Object[] args, Context ctx) {

    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      // A non-String argument fails the cast with ClassCastException, which the catch turns into a
      // PnutsException.
      return getServer(ctx).getWorkScheduleManager().getObject((String) args[ 0 ]);
    }
    catch (Exception ex) {
      throw new PnutsException(ex, ctx);
    }
  }
}
