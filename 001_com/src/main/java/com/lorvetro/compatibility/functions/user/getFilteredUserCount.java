package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getFilteredUserCount; takes one filter argument.
 */
public class getFilteredUserCount extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public getFilteredUserCount() {
    super("getFilteredUserCount",
      new int[] { 1 },
      "getFilteredUserCount(Object filter)");
  }

	/**
	 * Returns the count of all Users filtered by the given filter.
	 *
	 * @param args the filter
	 * @param context the pnuts context object
	 */
  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
      // Retrieve the filter from the argument
      Object filter = retrieveFilterFromArgument(args[0], User.class, context);

      // The count is returned boxed as a Long.
      return new Long(getServer(context).getUserManager().getCount((Filter)filter));
    }
    catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
