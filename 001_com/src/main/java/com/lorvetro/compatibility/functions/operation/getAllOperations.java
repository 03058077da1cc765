/*
 * Zero-argument script function that returns every operation from the server's operation manager
 * by asking it for objects with a null filter.
 */
package com.lorvetro.compatibility.functions.operation;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllOperations extends PnutsFunctionEx {
  
  public getAllOperations() {
    super("getAllOperations", new int[] {0}, "getAllOperations()");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {
      // The null is typed as Filter, so the Filter-taking getObjects is the one called.
      return this.getServer(context).getOperationManager().getObjects((Filter) null);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }

}
