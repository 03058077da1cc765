/*
 * Script function that turns its single argument into a Filter for NamedPath objects and returns
 * the named paths the server's named path manager finds for it; errors come back as
 * PnutsException.
 */
package com.lorvetro.compatibility.functions.namedpath;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredNamedPaths extends PnutsFunctionEx {

  public getFilteredNamedPaths() {
    super("getFilteredNamedPaths", new int[] {1}, "getFilteredNamedPaths(Object " + "filter)");
  }

  protected Object exec(Object[] params, Context context) {

    // When defined rejects the argument count, undefined handles the call and null is returned
    // without touching the server.
    if (!defined(params.length)) {
      undefined(params, context);
      return null;
    }

    try {

      Object arg = retrieveFilterFromArgument(params[0], NamedPath.class, context);

      return this.getServer(context).getNamedPathManager().getObjects((Filter) arg);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }

}
