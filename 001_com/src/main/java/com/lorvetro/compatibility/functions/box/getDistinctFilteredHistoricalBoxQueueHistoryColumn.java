/*
 * Script function that returns the distinct values of one column from the box manager's
 * getObjectAttributes, with the filter set to historical. The filter may be a Filter, a
 * NamedFilter or a named filter's name. Each form is reduced to a Filter before both flags are set
 * and the query runs.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalBoxQueueHistoryColumn extends PnutsFunctionEx {

  public getDistinctFilteredHistoricalBoxQueueHistoryColumn() {
    super("getDistinctFilteredHistoricalBoxQueueHistoryColumn", new int[] {2}, "getDistinctFilteredHistoricalBoxQueueHistoryColumn(String column, Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      Object filter = args[1];
      // A String is looked up as a named filter name, and the returned object is then checked for
      // NamedFilter below.
      if (filter instanceof String) {
        filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
      }

      if (filter instanceof NamedFilter) {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }

      // Both flags stay set on the resolved Filter after the query; one taken from a named filter
      // is a copy, so the stored one is left unchanged.
      if (filter instanceof Filter) {
        ((Filter)filter).setDistinctOnly(true);
        ((Filter)filter).setHistorical(true);
      }

      // A Filter passed in directly is modified in place and keeps both flags after the call. A
      // null argument is passed on as null, and any other type fails the cast and is rethrown as a
      // PnutsException.
      return getServer(ctx).getBoxManager().getObjectAttributes(new String[] {(String)args[0]}, (Filter)filter);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
