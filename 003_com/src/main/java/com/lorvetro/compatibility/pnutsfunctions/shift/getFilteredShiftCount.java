/*
 * Script function that turns its argument into a Filter for Shift objects and returns how many
 * shifts the shift manager counts for that filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.shift;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredShiftCount extends PnutsFunctionEx
{
  public getFilteredShiftCount()
  {
    super("getFilteredShiftCount",
          new int[]{1},
          "getFilteredShiftCount(Object filter)");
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
      // The base class builds the filter, with Shift as the target type.
      Filter filter = retrieveFilterFromArgument(args[0], Shift.class, ctx);
      // The count is boxed as a Long so the script receives an object; for example, a count of 12
      // comes back as Long 12.
      return new Long(getServer(ctx).getShiftManager().getCount(filter));
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
