/*
 * Script function that takes a column name and a filter and returns the column's distinct values
 * from the work center manager, resolving filter names and NamedFilters first.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredWorkCenterHistoryColumn
    extends PnutsFunctionEx {

  public getDistinctFilteredWorkCenterHistoryColumn() {
    super("getDistinctFilteredWorkCenterHistoryColumn", new int[] {2},
          "getDistinctFilteredWorkCenterHistoryColumn(String column, Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      Object o = args[1];
      // A name with no matching named filter leaves o null, so a null filter is passed to the
      // query.
      if (o instanceof String) {
        o = getServer(ctx).getNamedFilterManager().getObject( (String) o);
      }
      // The distinct flag below lands on the object duplicate returns rather than the
      // NamedFilter's own filter.
      if (o instanceof NamedFilter) {
        o = ( (NamedFilter) o).getFilter().duplicate();
      }
      if (o instanceof Filter) {
        ( (Filter) o).setDistinctOnly(true);
      }

      // args[0] must be a String and becomes a one-element column array; a directly passed Filter
      // keeps the distinct flag afterwards.
      return getServer(ctx).getWorkCenterManager().getObjectAttributes(new String[] { (String) args[0]}, (Filter) o);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
