/*
 * Script function that takes a row count and a filter and returns work center history limited to
 * that many rows, resolving filter names and NamedFilters into a Filter first.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredWorkCenterHistory
    extends PnutsFunctionEx {

  public getTopFilteredWorkCenterHistory() {
    super("getTopFilteredWorkCenterHistory", new int[] {2},
          "getTopFilteredWorkCenterHistory(int count, Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      Object o = args[1];
      // A filter name with no match leaves o null; the count is then never applied and a null
      // filter is queried.
      if (o instanceof String) {
        o = getServer(ctx).getNamedFilterManager().getObject( (String) o);
      }
      if (o instanceof NamedFilter) {
        o = ( (NamedFilter) o).getFilter().duplicate();
      }
      // args[0] must be a Number, e.g. Long 10 sets max rows to 10; a Filter passed in directly is
      // changed in place, and a NamedFilter's is set on its duplicate.
      if (o instanceof Filter) {
        ( (Filter) o).setMaxRows(((Number) args[0]).intValue());
      }

      return getServer(ctx).getWorkCenterManager().retrieveFilteredResourceHistory( (Filter) o);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
