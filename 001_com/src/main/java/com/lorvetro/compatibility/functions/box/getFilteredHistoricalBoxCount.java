/*
 * Counts historical boxes. The argument is resolved against the Box class and the filter is
 * flagged historical; then the box manager's getCount result is returned as a Long.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxCount extends PnutsFunctionEx
{
  public getFilteredHistoricalBoxCount()
  {
    super("getFilteredHistoricalBoxCount", new int[] {1}, "getFilteredHistoricalBoxCount(Object filter)");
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
      Filter filter = (Filter)retrieveFilterFromArgument(argv[0], com.lorvetro.compatibility.client.Box.class, ctx);
      // The cast above already made any non-null value a Filter, so this test only skips null,
      // which then reaches getCount unflagged.
      if ((filter instanceof Filter))
        filter.setHistorical(true);
      return new Long(getServer(ctx).getBoxManager().getCount(filter));
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
