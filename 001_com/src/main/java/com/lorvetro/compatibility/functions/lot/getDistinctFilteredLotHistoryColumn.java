/*
 * Script function returning the distinct values of one lot column through getObjectAttributes, for
 * a filter given as a Filter, a NamedFilter or a stored filter's name. Only the distinct flag is
 * set, not the historical one.
 */
package com.lorvetro.compatibility.functions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredLotHistoryColumn extends PnutsFunctionEx
{
  public getDistinctFilteredLotHistoryColumn()
  {
    super("getDistinctFilteredLotHistoryColumn",new int[]{2},"getDistinctFilteredLotHistoryColumn(String column, Object filter)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
      Object filter = arg[1];
      // A String is looked up as a named filter, and a NamedFilter is replaced by a copy of its
      // inner Filter before the query runs.
      if (filter instanceof String) {
        filter = getServer(ctx).getNamedFilterManager()
          .getObject((String)filter);
      }
      if (filter instanceof NamedFilter) {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }
      // A Filter passed directly is changed in place, while a duplicated named filter leaves the
      // stored one as it was; any other type fails the cast below.
      if (filter instanceof Filter) {
        ((Filter)filter).setDistinctOnly(true);
      }
      return getServer(ctx).getLotManager().getObjectAttributes(
          new String[]{(String)arg[0]},
          (Filter)filter);
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
