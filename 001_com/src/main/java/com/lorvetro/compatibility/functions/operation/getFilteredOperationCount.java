/*
 * Script function that builds an Operation filter from its single argument and returns how many
 * operations the server's operation manager counts for it, boxed as a Long; errors are rethrown as
 * PnutsException.
 */
package com.lorvetro.compatibility.functions.operation;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOperationCount extends PnutsFunctionEx {
  
  public getFilteredOperationCount() {
    super("getFilteredOperationCount", new int[] {1}, "getFilteredOperationCount(Object " + "filter)");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {

      Object arg = retrieveFilterFromArgument(params[0], Operation.class, context);

      // The count is boxed into a Long object before it goes back to the script.
      return new Long(this.getServer(context).getOperationManager()
          .getCount((Filter) arg));
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
