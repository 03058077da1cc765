/*
 * Counts boxes that match a filter for a script caller. exec resolves its single argument into a
 * Filter for the Box class, asks the box manager for the count and returns it boxed as a Long.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxCount extends PnutsFunctionEx
{
  public getFilteredBoxCount()
  {
    super("getFilteredBoxCount", new int[] {1}, "getFilteredBoxCount(Object filter)");
  }

  protected Object exec(Object[] argv, Context ctx)
  {
    if (!defined(argv.length))
    {
      undefined(argv, ctx);
      return null;
    }
    try
    {
      // A resolved object that is not a Filter fails this cast.
      Filter filter = (Filter)retrieveFilterFromArgument(argv[0], com.lorvetro.compatibility.client.Box.class, ctx);
      return new Long(getServer(ctx).getBoxManager().getCount(filter));
     }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
