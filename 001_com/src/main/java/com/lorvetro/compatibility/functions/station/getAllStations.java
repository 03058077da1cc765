/*
 * Pnuts script function that takes no arguments and returns every station.
 */
package com.lorvetro.compatibility.functions.station;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllStations
    extends PnutsFunctionEx
{
  public getAllStations()
  {
    super("getAllStations", new int[] {0}, "getAllStations()");
  }

  protected Object exec(Object[]p, Context ctx)
  {
    if (!defined(p.length))
    {
      undefined(p, ctx);
      return null;
    }

    try
    {
      // Passing a null Filter to getObjects is how all stations are requested, rather than a
      // filtered subset. The cast only selects the Filter overload.
      return (Object)getServer(ctx).getStationManager().getObjects( (Filter)null);
    }
    catch (Exception exc)
    {
      throw new PnutsException(exc, ctx);
    }
  }
}
