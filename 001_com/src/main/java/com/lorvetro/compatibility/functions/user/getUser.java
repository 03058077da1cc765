package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getUser; takes one argument, the user name.
 */
public class getUser extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public getUser() {
    super("getUser",
      new int[] {1},
      "getUser(String name)");
  }

	/**
	 * Get the user with the given name.
	 *
	 * @param args name
	 * @param context the pnuts context object
	 */
  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
      // The argument must be a String; any other type fails the cast and is rethrown to the
      // script.
      return getServer(context).getUserManager().getObject((String)args[0]);
    }
    catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
