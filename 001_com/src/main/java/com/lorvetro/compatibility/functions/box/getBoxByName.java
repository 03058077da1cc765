/*
 * Script function that fetches a box from the box manager by name and returns it.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBoxByName extends PnutsFunctionEx {

  public getBoxByName() {
    super("getBoxByName", new int[] {1}, "getBoxByName(String boxName)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      // The name must be a String; any other type fails the cast and is rethrown as a
      // PnutsException.
      return getServer(ctx).getBoxManager().getObject((String)args[0]);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
