/*
 * Zero-argument script function returning the order steps currently cached by the order step
 * manager, copied into a new Vector.
 */
package com.lorvetro.compatibility.functions.orderstep;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedOrderSteps extends PnutsFunctionEx {

  public getLoadedOrderSteps() {
    super("getLoadedOrderSteps", new int[] {0}, "getLoadedOrderSteps()");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {

      List cached = this.getServer(context).getOrderStepManager().getCachedObjects();
      // The copy keeps script changes to the returned Vector away from the cached list; a null
      // cached list would throw NullPointerException, rethrown as PnutsException.
      Vector res = new Vector<>(cached);
      return res;
      
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
    
  }

}
