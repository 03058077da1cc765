/*
 * Script function that takes a column name and a filter and returns that column's distinct values
 * across work centers, turning a filter name or NamedFilter into a Filter first.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredWorkCenterColumn
    extends PnutsFunctionEx {

  public getDistinctFilteredWorkCenterColumn() {
    super("getDistinctFilteredWorkCenterColumn", new int[] {2},
          "getDistinctFilteredWorkCenterColumn(String column, Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      Object o = args[1];
      // A String is looked up as a named filter; if none is found, o stays null and null is passed
      // as the filter below.
      if (o instanceof String) {
        o = getServer(ctx).getNamedFilterManager().getObject( (String) o);
      }
      // setDistinctOnly is then applied to what duplicate returns, not to the filter getFilter
      // holds.
      if (o instanceof NamedFilter) {
        o = ( (NamedFilter) o).getFilter().duplicate();
      }
      // A Filter passed in directly is changed in place; anything that is not a Filter fails the
      // cast below and ends in the catch.
      if (o instanceof Filter) {
        ( (Filter) o).setDistinctOnly(true);
      }

      return getServer(ctx).getWorkCenterManager().getObjectAttributes(new String[] { (String) args[0]}, (Filter) o);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
