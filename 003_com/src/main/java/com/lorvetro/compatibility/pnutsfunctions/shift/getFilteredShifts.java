/*
 * Script function that builds a Shift filter from its argument and returns the shifts that the
 * server's shift manager finds with it.
 */
package com.lorvetro.compatibility.pnutsfunctions.shift;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredShifts extends PnutsFunctionEx
{
  public getFilteredShifts()
  {
    super("getFilteredShifts",
          new int[]{1},
          "getFilteredShifts(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if(!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }
    try
    {
      // Filter conversion is shared with the count function; both pass Shift.class.
      Filter filter = retrieveFilterFromArgument(args[0], Shift.class, ctx);

      // Any exception from building the filter or from the query is rethrown as a PnutsException.
      return getServer(ctx).getShiftManager().getObjects(filter);
    }
    catch(Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
