/*
 * Script function that takes no arguments and returns every location from the location manager's
 * getObjects with a null filter, rethrowing any failure as a PnutsException bound to the calling
 * context.
 */
package com.lorvetro.compatibility.functions.location;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLocations extends PnutsFunctionEx
{
  public getAllLocations()
  {
    super("getAllLocations",new int[]{0},"getAllLocations()");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      return getServer(ctx).getLocationManager()
        .getObjects((Filter)null);
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
