/*
 * Returns at most a given number of box queue-history records. The filter argument may be a
 * Filter, a NamedFilter or a String naming a stored filter; it is resolved step by step, given a
 * row limit and passed to retrieveFilteredQueueHistory.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredBoxQueueHistory extends PnutsFunctionEx
{
  public getTopFilteredBoxQueueHistory()
  {
    super("getTopFilteredBoxQueueHistory", new int[] {2}, "getTopFilteredBoxQueueHistory(int count, Object filter)");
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
      // A String is looked up in the named filter manager, and the result then goes through the
      // NamedFilter step below.
      if ((filter instanceof String))
        filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
      // The inner Filter of a NamedFilter is copied, so the limit does not persist on the stored
      // instance.
      if ((filter instanceof NamedFilter))
        filter = ((NamedFilter)filter).getFilter().duplicate();
      // A count of 25.9 sets a limit of 25 through intValue. A Filter passed in directly is
      // changed in place and keeps that limit afterwards.
      if ((filter instanceof Filter))
        ((Filter)filter).setMaxRows(((Number)argv[0]).intValue());
      return getServer(ctx).getBoxManager().retrieveFilteredQueueHistory((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
