/*
 * Script function returning the distinct values of one lot column through getObjectAttributes,
 * with the distinct and historical flags set on a filter given as a Filter, a NamedFilter or a
 * stored filter's name.
 */
package com.lorvetro.compatibility.functions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalLotColumn extends PnutsFunctionEx
{
  public getDistinctFilteredHistoricalLotColumn()
  {
    super("getDistinctFilteredHistoricalLotColumn",new int[]{2},"getDistinctFilteredHistoricalLotColumn(String column, Object filter)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      Object filter = arg[1];
      // A String is treated as the name of a stored named filter, and a NamedFilter is then
      // replaced by a copy of its inner Filter.
      if (filter instanceof String) {
        filter = getServer(ctx).getNamedFilterManager()
          .getObject((String)filter);
      }
      if (filter instanceof NamedFilter) {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }
      // Named filters are duplicated first, so the stored filter is not altered, but a Filter
      // passed directly gets both flags set on the caller's object. An unknown name leaves null,
      // which reaches the query unchanged.
      if (filter instanceof Filter) {
        ((Filter)filter).setDistinctOnly(true);
				((Filter)filter).setHistorical(true);
      }
      return getServer(ctx).getLotManager().getObjectAttributes(
          new String[]{(String)arg[0]},
          (Filter)filter);
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
