/*
 * Script function that resolves its one argument to a Filter for Location objects and returns the
 * location manager's matching objects.
 */
package com.lorvetro.compatibility.functions.location;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLocations extends PnutsFunctionEx
{
  public getFilteredLocations()
  {
    super("getFilteredLocations",new int[]{1},"getFilteredLocations(Object filter)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      // A result that is not a Filter fails this cast inside the try and is rethrown as a
      // PnutsException.
      Filter filter = (Filter)retrieveFilterFromArgument(arg[0], Location.class, ctx);
      return getServer(ctx).getLocationManager()
        .getObjects(filter);
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
