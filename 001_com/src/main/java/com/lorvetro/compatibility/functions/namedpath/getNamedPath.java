/*
 * Looks up one named path by its name through the server's named path manager and returns it to
 * the script.
 */
package com.lorvetro.compatibility.functions.namedpath;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getNamedPath extends PnutsFunctionEx {
  
  public getNamedPath() {
    super("getNamedPath", new int[] {1}, "getNamedPath(String namedPathName)");
  }

  protected Object exec(Object[] params, Context context) {

    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {
      // A null name passes the cast and goes to getObject as is; a non-String argument raises
      // ClassCastException, which is wrapped in PnutsException.
      return this.getServer(context).getNamedPathManager().getObject((String) params[0]);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
