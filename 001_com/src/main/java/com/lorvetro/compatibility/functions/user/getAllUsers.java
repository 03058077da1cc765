package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getAllUsers; takes no arguments.
 */
public class getAllUsers extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public getAllUsers() {
    super("getAllUsers",
      new int[] { 0 },
      "getAllUsers()");
  }

	/**
	 * Returns all the Users.
	 *
	 * @param args no parameters
	 * @param context the pnuts context object
	 */
  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
      // Retrieve all users
      return getServer(context).getUserManager().getObjects((Filter)null);
    }
    catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
