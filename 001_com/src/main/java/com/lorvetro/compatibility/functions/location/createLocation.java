/*
 * Script function that takes a location name and returns what the location manager's
 * createLocation builds from it; a non-String argument fails the cast and, like any failure, comes
 * back as a PnutsException.
 */
package com.lorvetro.compatibility.functions.location;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLocation extends PnutsFunctionEx
{
  public createLocation()
  {
    super("createLocation",new int[]{1},"createLocation(String name)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      return getServer(ctx).getLocationManager()
        .createLocation((String)arg[0]);
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
