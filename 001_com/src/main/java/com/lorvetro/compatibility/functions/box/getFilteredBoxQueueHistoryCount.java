/*
 * Counts box queue-history records that match a filter. The argument is resolved against the
 * BoxQueueHistory class, and the count from retrieveFilteredQueueHistoryCount is returned as a
 * Long.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxQueueHistoryCount extends PnutsFunctionEx
{
  public getFilteredBoxQueueHistoryCount()
  {
    super("getFilteredBoxQueueHistoryCount", new int[] {1}, "getFilteredBoxQueueHistoryCount(Object filter)");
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
      // new Long boxes the manager's count, so the script receives an object rather than a
      // primitive.
      return new Long(getServer(ctx).getBoxManager().retrieveFilteredQueueHistoryCount(filter));
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
