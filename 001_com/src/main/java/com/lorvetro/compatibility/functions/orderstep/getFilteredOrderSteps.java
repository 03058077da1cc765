/*
 * Script function that turns its single argument into a Filter for OrderStep objects and returns
 * the order steps the server's order step manager finds for it.
 */
package com.lorvetro.compatibility.functions.orderstep;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderSteps extends PnutsFunctionEx {

  public getFilteredOrderSteps() {
    super("getFilteredOrderSteps", new int[] {1}, "getFilteredOrderSteps(Object filter)");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {

      // OrderStep.class is passed so the conversion helper builds the filter for order step
      // objects.
      Object arg = retrieveFilterFromArgument(params[0], OrderStep.class, context);

      return this.getServer(context).getOrderStepManager().getObjects((Filter) arg);
    } catch (Exception ex) {
      // Any exception is rethrown as a PnutsException bound to the calling context.
      throw new PnutsException(ex, context);
    }
  }
}
