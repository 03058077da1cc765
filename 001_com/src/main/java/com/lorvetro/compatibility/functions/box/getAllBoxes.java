/*
 * Script function that returns all boxes by calling the box manager's getObjects without a filter.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllBoxes extends PnutsFunctionEx {

  public getAllBoxes() {
    super("getAllBoxes", new int[] {0}, "getAllBoxes()");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // Casting null to Filter gives it that static type for overload selection. Failures are
      // rethrown as a PnutsException.
      return getServer(ctx).getBoxManager().getObjects((Filter)null);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
