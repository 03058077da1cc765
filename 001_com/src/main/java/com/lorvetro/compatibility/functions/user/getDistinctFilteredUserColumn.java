package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getDistinctFilteredUserColumn; takes a column name and a filter.
 */
public class getDistinctFilteredUserColumn extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public getDistinctFilteredUserColumn() {
    super("getDistinctFilteredUserColumn",
      new int[] {2},
      "getDistinctFilteredUserColumn(String column, Object filter)");
  }

	/**
	 * Returns the distinct values of the given attribute for all Users
	 * filtered by the given filter.  The filter may be a Filter,
	 * a NamedFilter or the name of a named filter.
	 *
	 * @param args column filter
	 * @param context the pnuts context object
	 */
  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
      // Check the type of argument 1
      Object filter = args[1];

      // A String is first looked up as a named filter, then the result goes through the
      // NamedFilter step as well.
      if (filter instanceof String) {
        // Retrieve named filter
        filter = getServer(context).getNamedFilterManager().getObject((String)filter);
      }

      if (filter instanceof NamedFilter) {
        filter = ((NamedFilter)filter).getFilter().duplicate();
      }

      // This changes the passed Filter object itself, so a filter the caller reuses stays
      // distinct-only afterwards.
      if (filter instanceof Filter) {
        ((Filter)filter).setDistinctOnly(true);
      }

      // Retrieve the given column of the user objects
      return getServer(context).getUserManager().getObjectAttributes(
          new String[] {(String)args[0]},
          (Filter)filter);
    }
    catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
