/*
 * Returns the named filter stored under the given name, fetched from the server's named filter
 * manager for Pnuts scripts. Any failure, such as a non-String argument, is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.functions.filter;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilterByName extends PnutsFunctionEx {

  public getFilterByName() {
    super("getFilterByName",
          new int[] { 1 },
          "getFilterByName(String name)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
      return getServer(context).getNamedFilterManager().getObject((String)args[0]);
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
