/*
 * Pnuts script function that returns the stations matching one filter argument. The argument is
 * converted into a Filter for the Station type, and the station manager's getObjects result is
 * returned unchanged.
 */
package com.lorvetro.compatibility.functions.station;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredStations
    extends PnutsFunctionEx
{
  public getFilteredStations()
  {
    super ("getFilteredStations", new int[]
      {
      1
    }, "getFilteredStations(Object filter)");
  }

  protected Object exec(Object[]p, Context ctx)
  {
    if (!this.defined(p.length))
    {
      this.undefined(p, ctx);
      return null;
    }

    try
    {
      // The filter is kept as Object and cast back to Filter when it is passed to the manager.
      Object filter = this.retrieveFilterFromArgument(p[0], Station.class,ctx);
      return this.getServer(ctx).getStationManager().getObjects((Filter)filter);
    }
    catch (Exception exc)
    {
      // Any exception from conversion or lookup is rethrown as a PnutsException bound to this
      // context.
      throw new PnutsException(exc, ctx);
    }
  }
}
