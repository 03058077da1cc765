/*
 * Returns the queue history of boxes that match a filter. The argument is resolved against the
 * BoxQueueHistory class, cast to Filter and passed to the box manager's
 * retrieveFilteredQueueHistory, whose result is returned as is.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxQueueHistory extends PnutsFunctionEx
{
  public getFilteredBoxQueueHistory()
  {
    super("getFilteredBoxQueueHistory", new int[] {1}, "getFilteredBoxQueueHistory(Object filter)");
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
      // The cast happens here, inside the try, so a non-Filter result surfaces as a
      // PnutsException.
      return getServer(ctx).getBoxManager().retrieveFilteredQueueHistory((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
