/*
 * Script function that converts its single argument into a Filter for ObjectStateHistory objects
 * and returns the matching histories from the server's object state history manager, wrapping any
 * exception in a PnutsException.
 */
package com.lorvetro.compatibility.functions.objectstatehistory;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ObjectStateHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredObjectStateHistories extends PnutsFunctionEx {

  public getFilteredObjectStateHistories() {
    super("getFilteredObjectStateHistories", new int[] {1}, "getFilteredObjectStateHistories" + "(ObjectStateHistoryFilter "
        + "objectStateHistoryFilter)");
  }

  protected Object exec(Object[] params, Context context) {

    // With an argument count that defined rejects, undefined handles the call and null is
    // returned.
    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {
      Filter arg = retrieveFilterFromArgument(params[0], ObjectStateHistory.class, context);
      // The helper's result is already typed as Filter here, so no cast is needed before
      // getObjects.
      return this.getServer(context).getObjectStateHistoryManager().getObjects(arg);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
