/*
 * Script function that passes its one name argument to the server's named path manager's
 * createNamedPath and returns the result, rethrowing any failure as a PnutsException bound to the
 * context.
 */
package com.lorvetro.compatibility.functions.namedpath;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createNamedPath extends PnutsFunctionEx {

  public createNamedPath() {
    super("createNamedPath", new int[] {1}, "createNamedPath(String " + "name)");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {
      // A non-String argument fails this cast and is wrapped the same way.
      return this.getServer(context).getNamedPathManager().createNamedPath((String) params[0]);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }

}
