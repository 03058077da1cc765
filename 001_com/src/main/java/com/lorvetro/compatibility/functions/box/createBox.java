/*
 * Script function that asks the box manager to create a box with the given name and returns the
 * result.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBox extends PnutsFunctionEx {

  public createBox() {
    super("createBox", new int[] {1}, "createBox(String name)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      return getServer(ctx).getBoxManager().createBox((String)args[0]);
    } catch (Exception e) {
      // A non-String name or a manager failure is rethrown as a PnutsException.
      throw new PnutsException(e, ctx);
    }
  }

}
