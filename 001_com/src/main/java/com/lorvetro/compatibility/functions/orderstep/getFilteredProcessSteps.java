/*
 * Script function that builds a ProcessStep filter from its single argument and returns the
 * matching process steps from the server's process step manager; the order step module's init
 * registers it.
 */
package com.lorvetro.compatibility.functions.orderstep;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessStep;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessSteps extends PnutsFunctionEx {

  public getFilteredProcessSteps() {
    super("getFilteredProcessSteps", new int[] {1}, "getFilteredProcessSteps(Object filter)");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {

      Object arg = retrieveFilterFromArgument(params[0], ProcessStep.class, context);

      // Unlike the other functions in this package, this one queries getProcessStepManager rather
      // than the order step manager.
      return this.getServer(context).getProcessStepManager().getObjects((Filter) arg);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
