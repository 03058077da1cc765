/*
 * Counts historical box queue-history records. The filter resolved for BoxQueueHistory is marked
 * historical before retrieveFilteredQueueHistoryCount runs, and the count is returned boxed as a
 * Long.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxQueueHistoryCount extends PnutsFunctionEx
{
  public getFilteredHistoricalBoxQueueHistoryCount()
  {
    super("getFilteredHistoricalBoxQueueHistoryCount", new int[] {1}, "getFilteredHistoricalBoxQueueHistoryCount(Object filter)");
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
      Filter filter = (Filter)retrieveFilterFromArgument(argv[0], BoxQueueHistory.class, ctx);
      // After the cast, only a null filter can fail this test, and it goes to the count call
      // without the historical flag.
      if ((filter instanceof Filter))
        filter.setHistorical(true);
      return new Long(getServer(ctx).getBoxManager().retrieveFilteredQueueHistoryCount(filter));
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
