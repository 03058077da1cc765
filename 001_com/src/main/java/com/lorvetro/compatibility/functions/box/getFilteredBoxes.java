/*
 * Returns the boxes that match a filter. The single argument is resolved into a filter for the Box
 * class, and the box manager's getObjects result is returned directly to the script.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxes extends PnutsFunctionEx
{
  public getFilteredBoxes()
  {
    super("getFilteredBoxes", new int[] {1}, "getFilteredBoxes(Object filter)");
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
      Object filter = retrieveFilterFromArgument(argv[0], com.lorvetro.compatibility.client.Box.class, ctx);
      // Exceptions from resolution or from the query are rethrown as PnutsException with the
      // script context.
      return getServer(ctx).getBoxManager().getObjects((Filter)filter);
    }
    catch (Exception ex) { throw new PnutsException(ex, ctx); }
  }
}
