package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getMinimumPasswordLength; takes no arguments.
 */
public class getMinimumPasswordLength extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public getMinimumPasswordLength() {
    super("getMinimumPasswordLength",
      new int[] { 0 },
      "getMinimumPasswordLength()");
  }

	/**
	 * Gets the minimum password length from the database description.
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
  	   int length = getServer(context).getDBInfo().getMinPasswordLength();
	    // The length is returned boxed as an Integer.
	    return new Integer(length);
    }
    catch (Exception x) {
      throw new PnutsException(x, context);
    }
  }
}
