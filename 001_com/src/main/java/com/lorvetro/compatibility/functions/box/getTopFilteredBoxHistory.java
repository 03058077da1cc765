package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function returning at most count step history rows for a filter, given either as a filter
 * object or by name.
 */
public class getTopFilteredBoxHistory extends PnutsFunctionEx
{
  public getTopFilteredBoxHistory()
  {
    super("getTopFilteredBoxHistory", new int[] {2}, "getTopFilteredBoxHistory(int count, Object filter)");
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
      // A String is looked up as a named filter; an unknown name leaves the value unresolved,
      // which then fails at the cast below.
      if ((filter instanceof String))
        filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
      // A NamedFilter is unwrapped to a copy of its inner Filter, which is the object that gets
      // mutated.
      if ((filter instanceof NamedFilter))
        filter = ((NamedFilter)filter).getFilter().duplicate();
      // setMaxRows changes the resolved filter instance; a named filter was copied above, so the
      // stored one keeps its own limit.
      if ((filter instanceof Filter))
        ((Filter)filter).setMaxRows(((Number)argv[0]).intValue());
      return getServer(ctx).getBoxManager().retrieveFilteredStepHistory((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
