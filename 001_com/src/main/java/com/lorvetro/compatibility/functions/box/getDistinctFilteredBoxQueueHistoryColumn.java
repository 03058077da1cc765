/*
 * Script function that queries the box manager's getObjectAttributes for the distinct values of
 * one column. The filter argument may be a Filter, a NamedFilter or the name of a stored filter.
 * The resolved Filter is marked distinct-only before the query.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredBoxQueueHistoryColumn extends PnutsFunctionEx {

  public getDistinctFilteredBoxQueueHistoryColumn() {
    super("getDistinctFilteredBoxQueueHistoryColumn", new int[] {2}, "getDistinctFilteredBoxQueueHistoryColumn(String column, Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      Object filter = args[1];
      // A String is looked up as a named filter, and whatever is returned is then checked for
      // NamedFilter below.
      if (filter instanceof String) {
        filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
      }

      if (filter instanceof NamedFilter) {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }

      // Distinct-only is set on the resolved Filter itself; a named filter was copied above, so the
      // stored one is left unchanged.
      if (filter instanceof Filter) {
        ((Filter)filter).setDistinctOnly(true);
      }

      // A Filter given directly is not copied, so the caller's object keeps distinct-only after
      // the call. A null argument passes through unchanged, and any other type fails the cast and
      // is rethrown.
      return getServer(ctx).getBoxManager().getObjectAttributes(new String[] {(String)args[0]}, (Filter)filter);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
