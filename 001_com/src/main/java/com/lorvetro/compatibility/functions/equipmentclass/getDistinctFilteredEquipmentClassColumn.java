package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*

This class returns the distinct values of a given equipment class column,
filtered by a given filter, named filter or filter name.

*/

public class getDistinctFilteredEquipmentClassColumn extends PnutsFunctionEx {

  public getDistinctFilteredEquipmentClassColumn() {
    super("getDistinctFilteredEquipmentClassColumn",
          new int[] { 2 },
          "getDistinctFilteredEquipmentClassColumn(String column, Object filter)");
  }

  /**
   * The filter argument may be a filter name, a NamedFilter or a Filter; a name is looked up first
   * and a NamedFilter is then unwrapped, so each form ends as a Filter.
   */
  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
      Object filter = args[1];
      boolean shared = !(filter instanceof Filter);
      boolean wasDistinctOnly = false;

      if (filter instanceof String) {
        filter = getServer(context).getNamedFilterManager().getObject((String)filter);
      }
      if (filter instanceof NamedFilter) {
        filter = ((NamedFilter)filter).getFilter();
      }
      // The Filter passed in is marked distinct-only in place, so the caller's object keeps that
      // setting afterwards.
      if (filter instanceof Filter) {
        wasDistinctOnly = ((Filter)filter).isDistinctOnly();
        ((Filter)filter).setDistinctOnly(true);
      }

      // Only the one named column is requested.
      try {
        return getServer(context).getEquipmentClassManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)filter);
      } finally {
        // A Filter taken from a named filter is shared, so its setting is restored again.
        if (shared && filter instanceof Filter)
          ((Filter)filter).setDistinctOnly(wasDistinctOnly);
      }
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
