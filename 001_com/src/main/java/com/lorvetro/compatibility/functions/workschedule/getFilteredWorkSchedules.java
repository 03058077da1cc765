package com.lorvetro.compatibility.functions.workschedule;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Gets a filtered list of work schedule objects from the system for this filter.
 */
public class getFilteredWorkSchedules extends PnutsFunctionEx {

  public getFilteredWorkSchedules() {
    // Exactly one argument, the filter, is accepted; other counts fall through to undefined.
    super("getFilteredWorkSchedules", new int[]{1}, "getFilteredWorkSchedules(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {

    if (!defined(args.length)) {
      undefined(args, ctx);

      return null;
    }

    try {
      // Get the list of objects from the server that match this filter criteria.
      Object myFilter = retrieveFilterFromArgument(args[ 0 ], WorkSchedule.class, ctx);

      // The result is the manager's list of matching objects, returned to the script as is.
      return getServer(ctx).getWorkScheduleManager().getObjects((Filter) myFilter);
    }
    catch (Exception ex) {
      // Any failure, including a wrong filter type, is rethrown as a PnutsException bound to the
      // script context.
      throw new PnutsException(ex, ctx);
    }
  }
}
