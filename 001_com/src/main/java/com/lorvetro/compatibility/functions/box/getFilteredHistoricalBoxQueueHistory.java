/*
 * Returns historical box queue history. The argument is resolved against BoxQueueHistory, a Filter
 * result is flagged historical, and retrieveFilteredQueueHistory is queried with it.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxQueueHistory extends PnutsFunctionEx
{
  public getFilteredHistoricalBoxQueueHistory()
  {
    super("getFilteredHistoricalBoxQueueHistory", new int[] {1}, "getFilteredHistoricalBoxQueueHistory(Object filter)");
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
      Object filter = retrieveFilterFromArgument(argv[0], BoxQueueHistory.class, ctx);
      // A resolved object that is neither a Filter nor null skips the flag here, then fails the
      // cast on the next call and raises a PnutsException.
      if ((filter instanceof Filter))
        ((Filter)filter).setHistorical(true);
      return getServer(ctx).getBoxManager().retrieveFilteredQueueHistory((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
