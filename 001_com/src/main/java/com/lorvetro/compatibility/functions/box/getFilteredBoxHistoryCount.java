/*
 * Counts box step-history records that match a filter. The argument is resolved against the
 * BoxHistory class, retrieveFilteredStepHistoryCount does the counting and the number is returned
 * as a Long.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxHistoryCount extends PnutsFunctionEx
{
  public getFilteredBoxHistoryCount()
  {
    super("getFilteredBoxHistoryCount", new int[] {1}, "getFilteredBoxHistoryCount(Object filter)");
  }

  protected Object exec(Object[] argv, Context ctx)
  {
    // If defined rejects the argument count, undefined handles the call and null comes back
    // without querying the server.
    if (!defined(argv.length))
    {
      undefined(argv, ctx);
      return null;
    }
    try
    {
      Filter filter = (Filter)retrieveFilterFromArgument(argv[0], BoxHistory.class, ctx);
      return new Long(getServer(ctx).getBoxManager().retrieveFilteredStepHistoryCount(filter));
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
