/*
 * Counts historical box step-history records. The filter resolved for BoxHistory is flagged
 * historical, then retrieveFilteredStepHistoryCount runs and its count is returned as a Long.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxHistoryCount extends PnutsFunctionEx
{
  public getFilteredHistoricalBoxHistoryCount()
  {
    super("getFilteredHistoricalBoxHistoryCount", new int[] {1}, "getFilteredHistoricalBoxHistoryCount(Object filter)");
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
      Filter filter = (Filter)retrieveFilterFromArgument(argv[0], BoxHistory.class, ctx);
      // Because the cast already ran, this check only guards against a null filter, which is
      // passed on to the count call unflagged.
      if ((filter instanceof Filter))
        filter.setHistorical(true);

      return new Long(getServer(ctx).getBoxManager().retrieveFilteredStepHistoryCount(filter));
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
