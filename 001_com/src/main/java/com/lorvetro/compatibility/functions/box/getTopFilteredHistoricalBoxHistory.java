package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Like getTopFilteredBoxHistory, but it also marks the filter historical before retrieving step
 * history.
 */
public class getTopFilteredHistoricalBoxHistory extends PnutsFunctionEx
{
  public getTopFilteredHistoricalBoxHistory()
  {
    super("getTopFilteredHistoricalBoxHistory", new int[] {2}, "getTopFilteredHistoricalBoxHistory(int count, Object filter)");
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
      // Strings are treated as named filter names, and the result is unwrapped on the next step.
      if ((filter instanceof String))
        filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
      if ((filter instanceof NamedFilter))
        filter = ((NamedFilter)filter).getFilter().duplicate();
      // Both settings change the resolved instance; a named filter was copied above, so it does not
      // keep the row limit and the historical flag for later callers.
      if ((filter instanceof Filter))
      {
        ((Filter)filter).setMaxRows(((Number)argv[0]).intValue());
        ((Filter)filter).setHistorical(true);
      }
      return getServer(ctx).getBoxManager().retrieveFilteredStepHistory((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
