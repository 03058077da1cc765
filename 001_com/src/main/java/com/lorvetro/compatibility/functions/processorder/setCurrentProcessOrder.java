/*
 * Implements setCurrentProcessOrder(value). It stores a ProcessOrder, or null, as the environment
 * property _CURRENT_PROCESS_ORDER_, then raises a ProcessOrder current-object event carrying the
 * same value.
 */
package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentProcessOrder extends PnutsFunctionEx {

  /**
   * pnuts function to set the current process order
   */

  /**
   * Constructor
   */

  public setCurrentProcessOrder() {
    super("setCurrentProcessOrder", new int[]{1}, "setCurrentProcessOrder(ProcessOrder value)");
  }

  /**
   * Function execution
   */

  protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }

      // Null passes this check, so a script can set the current order to null. Any other value
      // that is not a ProcessOrder is rejected with an IllegalArgumentException wrapped in a
      // PnutsException.
      if(args[0] != null && !(args[0] instanceof ProcessOrder))
          throw new PnutsException(
            new IllegalArgumentException("Current ProcessOrder must be a ProcessOrder object"), ctx);

      Environment env = getEnvironment(ctx);

      // The property is written before the event fires, so the environment already holds the new
      // value when the event is raised.
      env.setProperty("_CURRENT_PROCESS_ORDER_", args[0]);
      env.fireCurrentObjectEvent("ProcessOrder", args[0]);

      return null;
  }
}
