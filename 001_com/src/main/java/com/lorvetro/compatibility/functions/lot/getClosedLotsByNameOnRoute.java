/*
 * Script function returning the lot manager's getObjects result for a LotFilter that asks for a
 * given lot name, a lot type other than flow, status Closed and one route key.
 */
package com.lorvetro.compatibility.functions.lot;

import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getClosedLotsByNameOnRoute extends PnutsFunctionEx
{
  public getClosedLotsByNameOnRoute()
  {
    super("getClosedLotsByNameOnRoute", new int[] {2}, "getClosedLotsByNameOnRoute(String lotName, Route route");
  }

  protected Object exec(Object[] arg, Context ctx)
  {
    if (!defined(arg.length)) {
      undefined(arg, ctx);
      return null;
    }
    try
    {
      String lotName = (String)arg[0];

      // A null, empty or blank name returns an empty Vector without querying.
      if(lotName == null || lotName.trim().length() == 0) {
        return new Vector();
      }
      
      LotFilter filter = new LotFilter(getServer(ctx));

      // The name is passed untrimmed; trimming only served the blank check above.
      filter.forLotNameEqualTo( (String)arg[0]);

      filter.forLotTypeNotFlow();

      filter.forStatusEqualTo("Closed");

      // A null route gives key -1.
      filter.forRouteKeyEqualTo(arg[1] != null ? ( (Route)arg[1]).getKey() : -1L);

      return getServer(ctx).getLotManager().getObjects(filter);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
