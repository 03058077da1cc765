/*
 * Returns one operation, looked up by name in the server's operation manager.
 */
package com.lorvetro.compatibility.functions.operation;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOperation extends PnutsFunctionEx {

  public getOperation() {
    super("getOperation", new int[] {1}, "getOperation(String name)");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {
      // The argument must be a String or null; any other type fails the cast, and that
      // ClassCastException, like any lookup error, becomes a PnutsException.
      return this.getServer(context).getOperationManager().getObject((String) params[0]);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }

  }

}
