package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getFilteredUsers; takes one filter argument.
 */
public class getFilteredUsers extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public getFilteredUsers() {
    super("getFilteredUsers",
      new int[] { 1 },
      "getFilteredUsers(Object filter)");
  }

	/**
	 * Returns all the Users filtered by the given filter.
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

      // Retrieve the users and return them
      return getServer(context).getUserManager().getObjects((Filter)filter);
    }
    catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
