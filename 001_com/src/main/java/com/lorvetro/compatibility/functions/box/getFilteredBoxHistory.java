/*
 * Returns the step history of boxes that match a filter. The single argument is resolved into a
 * filter for the BoxHistory class, cast to Filter and handed to the box manager's
 * retrieveFilteredStepHistory, whose result goes back to the script unchanged.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxHistory extends PnutsFunctionEx
{
  public getFilteredBoxHistory()
  {
    super("getFilteredBoxHistory", new int[] {1}, "getFilteredBoxHistory(Object filter)");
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
      Object filter = retrieveFilterFromArgument(argv[0], BoxHistory.class, ctx);
      return getServer(ctx).getBoxManager().retrieveFilteredStepHistory((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
