/*
 * Pnuts script function that counts the stations matching a filter. The single argument is
 * converted into a Filter for the Station type, the station manager counts the matches, and the
 * result is returned to the script as a Long.
 */
package com.lorvetro.compatibility.functions.station;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredStationCount
    extends PnutsFunctionEx
{
  public getFilteredStationCount()
  {
    super ("getFilteredStationCount", new int[]
      {
      1
    }, "getFilteredStationCount(Object filter)");
  }

  protected Object exec(Object[]p, Context ctx)
  {
    // When defined rejects the number of arguments, undefined handles the call and null is
    // returned before any lookup.
    if (!defined(p.length))
    {
      undefined(p, ctx);
      return null;
    }

    try
    {
      Filter filter = this.retrieveFilterFromArgument(p[0], Station.class,ctx);
      return new Long(getServer(ctx).getStationManager().getCount(filter));
    }
    catch (Exception exc)
    {
      // A bad filter argument or a manager error surfaces as a PnutsException.
      throw new PnutsException(exc, ctx);
    }
  }
}
