/*
 * Script function that takes one filter argument, turns it into a work-schedule Filter and
 * returns, as a Long, how many work schedules the server's work schedule manager counts for it;
 * any failure is rethrown as a PnutsException tied to the calling context.
 */
package com.lorvetro.compatibility.functions.workschedule;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Gets a filtered count of work schedule objects from the system.
 */
public class getFilteredWorkScheduleCount extends PnutsFunctionEx {

  public getFilteredWorkScheduleCount() {
    super("getFilteredWorkScheduleCount", new int[]{1}, "getFilteredWorkScheduleCount(Object filter)");
  }

  /**
  Executes the function and returns the result.
  */
  protected Object exec(Object[] args, Context ctx) {

    // Calls with an argument count that defined rejects are handed to undefined and yield null.
    if (!defined(args.length)) {
      undefined(args, ctx);

      return null;
    }

    try {
      Filter myFilter = retrieveFilterFromArgument(args[ 0 ], WorkSchedule.class, ctx);

      long count = getServer(ctx).getWorkScheduleManager().getCount(myFilter);

      return new Long(count);
    }
    catch (Exception ex) {
      throw new PnutsException(ex, ctx);
    }
  }
}
