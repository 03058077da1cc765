/*
 * Zero-argument script function returning the operations currently held in the operation manager's
 * cache, copied into a new Vector.
 */
package com.lorvetro.compatibility.functions.operation;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedOperations extends PnutsFunctionEx {

  public getLoadedOperations() {
    super("getLoadedOperations", new int[] {0}, "getLoadedOperations()");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {
      List cachedList = this.getServer(context).getOperationManager().getCachedObjects();
      // Copying into a Vector means script changes to the result do not alter the list from
      // getCachedObjects; a null list would throw NullPointerException, wrapped below.
      Vector result = new Vector<>(cachedList);
      return result;
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }

}
