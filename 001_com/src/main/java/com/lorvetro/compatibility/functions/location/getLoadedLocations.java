/*
 * Script function returning the location manager's cached objects without running a query.
 */
package com.lorvetro.compatibility.functions.location;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedLocations extends PnutsFunctionEx
{
  public getLoadedLocations()
  {
    super("getLoadedLocations",new int[]{0},"getLoadedLocations()");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      List list = getServer(ctx).getLocationManager().getCachedObjects();
      // The copy into a new Vector means changes the script makes to the returned list do not
      // touch the manager's list; the location objects themselves are shared.
      Vector vect = new Vector(list);
      return vect;
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
