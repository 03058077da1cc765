/*
 * Script function that returns the distinct values of one box column for a filter. The filter may
 * be given as a Filter, a NamedFilter or a named filter's name. It is resolved step by step to a
 * Filter, marked distinct-only and passed with the single column name to the box manager's
 * getObjectAttributes.
 */
package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredBoxColumn extends PnutsFunctionEx {

  public getDistinctFilteredBoxColumn() {
    super("getDistinctFilteredBoxColumn", new int[] {2}, "getDistinctFilteredBoxColumn(String column, Object filter)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }
    try {
      Object filter = args[1];
      // A String is taken as a named filter's name and looked up, and the result then goes through
      // the NamedFilter step below.
      if (filter instanceof String) {
        filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
      }

      if (filter instanceof NamedFilter) {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }

      // Distinct-only applies to whatever Filter was resolved, including a named filter's copy.
      if (filter instanceof Filter) {
        ((Filter)filter).setDistinctOnly(true);
      }

      // A Filter passed in directly is changed in place and stays distinct-only afterwards. A null
      // argument stays null, and any other type fails the Filter cast and is rethrown as a
      // PnutsException.
      return getServer(ctx).getBoxManager().getObjectAttributes(new String[] {(String)args[0]}, (Filter)filter);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }

}
