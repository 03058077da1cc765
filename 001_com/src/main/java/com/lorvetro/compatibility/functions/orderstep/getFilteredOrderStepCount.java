/*
 * Script function that converts its single argument into an OrderStep filter and returns the
 * number of matching order steps from the server's order step manager as a Long.
 */
package com.lorvetro.compatibility.functions.orderstep;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderStepCount extends PnutsFunctionEx {

  public getFilteredOrderStepCount() {
    super("getFilteredOrderStepCount", new int[] {1}, "getFilteredOrderStepCount(Object filter)");
  }

  protected Object exec(Object[] params, Context context) {

    // On an argument count that defined rejects, undefined handles the call and null comes back
    // without a server call.
    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {

      Object arg = retrieveFilterFromArgument(params[0], OrderStep.class, context);

      return new Long(this.getServer(context).getOrderStepManager().getCount((Filter) arg));
    } catch (Exception ex) {
      // Failures from filter conversion or from counting are rethrown as PnutsException.
      throw new PnutsException(ex, context);
    }
  }
}
