/*
 * Fetches one order step by its numeric key from the server's order step manager.
 */
package com.lorvetro.compatibility.functions.orderstep;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOrderStepByKey extends PnutsFunctionEx {
  
  public getOrderStepByKey() {
    super("getOrderStepByKey", new int[] {1}, "getOrderStepByKey(long orderStepKey)");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {
      // Any Number works: Integer 42 gives key 42L and Double 42.9 is truncated by longValue to
      // 42; null or a non-Number argument throws, wrapped in PnutsException.
      return this.getServer(context).getOrderStepManager().getObject(((Number) params[0]).longValue());
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }

  }

}
