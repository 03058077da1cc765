/*
 * Pnuts script function with two forms. With no argument it returns the station held by the
 * script's environment. With a name it looks that station up through the server's station manager.
 */
package com.lorvetro.compatibility.functions.station;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStation
    extends PnutsFunctionEx
{
  public getStation()
  {
    // Both zero and one argument are allowed, and exec branches on which of the two was given.
    super ("getStation", new int[]
      {
      0, 1
    }, "getStation([String name])");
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

      // An empty argument list means the current environment's station, not a server lookup.
      if (p.length == 0)
      {
        return this.getEnvironment(ctx).getStation();
      }
      else
      {
        // A non-String name throws ClassCastException, which becomes a PnutsException below.
        return getServer(ctx).getStationManager().getObject( (String) p[0]);
      }
    }
    catch (Exception exc)
    {
      throw new PnutsException(exc, ctx);
    }
  }
}
