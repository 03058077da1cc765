/*
 * Script function that looks up one location by name through the location manager and rethrows any
 * failure, including a non-String argument, as a PnutsException.
 */
package com.lorvetro.compatibility.functions.location;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLocation extends PnutsFunctionEx
{
  public getLocation()
  {
    super("getLocation",new int[]{1},"getLocation(String name)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      return getServer(ctx).getLocationManager().getObject((String)arg[0]);
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
