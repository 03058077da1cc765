/*
 * Returns at most a given number of historical box queue-history records. The filter argument, a
 * Filter, a NamedFilter or a stored-filter name, is resolved, copied if named, given a row limit
 * and the historical flag, then passed to retrieveFilteredQueueHistory.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredHistoricalBoxQueueHistory extends PnutsFunctionEx
{
  public getTopFilteredHistoricalBoxQueueHistory()
  {
    super("getTopFilteredHistoricalBoxQueueHistory", new int[] {2}, "getTopFilteredHistoricalBoxQueueHistory(int count, Object filter)");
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
      Object filter = argv[1];
      if ((filter instanceof String))
        filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
      if ((filter instanceof NamedFilter))
        filter = ((NamedFilter)filter).getFilter().duplicate();
      // Both settings go on the same resolved instance before the query; with a count of 5 the
      // limit is 5. A value that is neither a Filter nor null skips them and then fails the cast
      // below.
      if ((filter instanceof Filter))
      {
        ((Filter)filter).setMaxRows(((Number)argv[0]).intValue());
        ((Filter)filter).setHistorical(true);
      }
      return getServer(ctx).getBoxManager().retrieveFilteredQueueHistory((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
