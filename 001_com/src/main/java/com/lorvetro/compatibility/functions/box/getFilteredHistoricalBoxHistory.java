/*
 * Returns historical box step history. The argument is resolved against the BoxHistory class,
 * flagged historical when it is a Filter, and passed to retrieveFilteredStepHistory.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxHistory extends PnutsFunctionEx
{
  public getFilteredHistoricalBoxHistory()
  {
    super("getFilteredHistoricalBoxHistory", new int[] {1}, "getFilteredHistoricalBoxHistory(Object filter)");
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
      // setHistorical changes the resolved instance itself, so the flag is in place when the query
      // call below reads the filter.
      if ((filter instanceof Filter))
        ((Filter)filter).setHistorical(true);
      return getServer(ctx).getBoxManager().retrieveFilteredStepHistory((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
