/*
 * Returns historical boxes that match a filter. The argument is resolved against the Box class, a
 * Filter result is flagged historical, and the box manager's getObjects result is returned
 * directly.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxes extends PnutsFunctionEx
{
  public getFilteredHistoricalBoxes()
  {
    super("getFilteredHistoricalBoxes", new int[] {1}, "getFilteredHistoricalBoxes(Object filter)");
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
      Object filter = retrieveFilterFromArgument(argv[0], com.lorvetro.compatibility.client.Box.class, ctx);
      // The flag is set on the resolved instance before the query reads it.
      if ((filter instanceof Filter))
        ((Filter)filter).setHistorical(true);
      return getServer(ctx).getBoxManager().getObjects((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
