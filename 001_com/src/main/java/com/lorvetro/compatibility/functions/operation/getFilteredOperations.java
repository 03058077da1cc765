/*
 * Script function that converts its single argument into a Filter for Operation objects and
 * returns the operations the server's operation manager finds for that filter.
 */
package com.lorvetro.compatibility.functions.operation;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOperations extends PnutsFunctionEx {
  
  public getFilteredOperations() {
    super("getFilteredOperations", new int[] {1}, "getFilteredOperations(Object " + "filter)");
  }

  protected Object exec(Object[] params, Context context) {

    // undefined handles calls whose argument count defined rejects, and null is returned.
    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {

      Object arg = retrieveFilterFromArgument(params[0], Operation.class, context);

      return this.getServer(context).getOperationManager().getObjects((Filter) arg);
    } catch (Exception ex) {
      // Any exception, including one from filter conversion, is rethrown as a PnutsException
      // carrying the context.
      throw new PnutsException(ex, context);
    }
  }
}
