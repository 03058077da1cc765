/*
 * Fetches one order step by name from the server's order step manager and returns it to the
 * script.
 */
package com.lorvetro.compatibility.functions.orderstep;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOrderStepByName extends PnutsFunctionEx {

  public getOrderStepByName() {
    super("getOrderStepByName", new int[] {1}, "getOrderStepByName(String orderStepName)");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {

      // A String or null passes the cast; any other argument type throws ClassCastException,
      // rethrown with the context as PnutsException.
      return this.getServer(context).getOrderStepManager().getObject((String) params[0]);
      
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
    
  }

}
