/*
 * Script function that asks the box manager's getObjectAttributes for the distinct values of one
 * column with the filter marked historical. The filter may be a Filter, a NamedFilter or a stored
 * filter's name. It is resolved to a Filter, and both flags are set before the query.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalBoxHistoryColumn extends PnutsFunctionEx {

  public getDistinctFilteredHistoricalBoxHistoryColumn() {
    super("getDistinctFilteredHistoricalBoxHistoryColumn", new int[] {2}, "getDistinctFilteredHistoricalBoxHistoryColumn(String column, Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      Object filter = args[1];
      // A String names a stored filter, which is fetched here and unwrapped in the NamedFilter
      // step below.
      if (filter instanceof String) {
        filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
      }

      if (filter instanceof NamedFilter) {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }

      // Setting historical as well as distinct changes the resolved Filter itself; a named filter's
      // was copied above and is left unchanged.
      if (filter instanceof Filter) {
        ((Filter)filter).setDistinctOnly(true);
        ((Filter)filter).setHistorical(true);
      }

      // A Filter supplied directly is not copied, so it keeps both flags after this call. A null
      // argument stays null, and any other argument type fails the Filter cast and is rethrown.
      return getServer(ctx).getBoxManager().getObjectAttributes(new String[] {(String)args[0]}, (Filter)filter);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
