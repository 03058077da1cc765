/*
 * Returns at most a given number of boxes that match a filter. The filter may be given as a
 * Filter, a NamedFilter or the name of a stored filter; it is resolved to a Filter, limited with
 * setMaxRows and passed to getObjects.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredBoxes extends PnutsFunctionEx
{
  public getTopFilteredBoxes()
  {
    super("getTopFilteredBoxes", new int[] {2}, "getTopFilteredBoxes(int count, Object filter)");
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
      // Copying the inner filter keeps the row limit off the stored named filter.
      if ((filter instanceof NamedFilter))
        filter = ((NamedFilter)filter).getFilter().duplicate();
      // With getTopFilteredBoxes(10, f) for a Filter f, f's own limit becomes 10, because a
      // directly passed Filter is not copied.
      if ((filter instanceof Filter))
        ((Filter)filter).setMaxRows(((Number)argv[0]).intValue());
      return getServer(ctx).getBoxManager().getObjects((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
