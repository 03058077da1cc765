/*
 * Script function that resolves its one argument to a Filter for Location objects and returns the
 * location manager's count of matches.
 */
package com.lorvetro.compatibility.functions.location;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLocationCount extends PnutsFunctionEx
{
  public getFilteredLocationCount()
  {
    super("getFilteredLocationCount",new int[]{1},"getFilteredLocationCount(Object filter)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      Filter filter = (Filter)retrieveFilterFromArgument(arg[0], Location.class, ctx);
      // The count is boxed in a Long so the script receives an object; any failure becomes a
      // PnutsException.
      return new Long(getServer(ctx).getLocationManager().getCount(filter));
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
