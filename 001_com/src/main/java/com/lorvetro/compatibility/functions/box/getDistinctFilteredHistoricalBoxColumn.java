/*
 * Script function that returns the distinct historical values of one box column. The filter
 * argument may be a Filter, a NamedFilter or a stored filter's name. It is resolved to a Filter,
 * marked distinct-only and historical, and passed with the column name to the box manager's
 * getObjectAttributes.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalBoxColumn extends PnutsFunctionEx {

  public getDistinctFilteredHistoricalBoxColumn() {
    super("getDistinctFilteredHistoricalBoxColumn", new int[] {2}, "getDistinctFilteredHistoricalBoxColumn(String column, Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      Object filter = args[1];
      // A String is resolved through the named filter manager, and the result is then unwrapped by
      // the NamedFilter step below.
      if (filter instanceof String) {
        filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
      }

      if (filter instanceof NamedFilter) {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }

      // Both flags are set on the resolved Filter; a named filter's Filter was copied above, so it
      // does not keep them after the call.
      if (filter instanceof Filter) {
        ((Filter)filter).setDistinctOnly(true);
        ((Filter)filter).setHistorical(true);
      }

      // A Filter passed in directly is itself given both flags and keeps them after the call. A
      // null argument reaches the manager as null, and any other type fails the cast and is
      // rethrown as a PnutsException.
      return getServer(ctx).getBoxManager().getObjectAttributes(new String[] {(String)args[0]}, (Filter)filter);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
