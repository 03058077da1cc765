package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function logoff; takes no arguments.
 */
public class logoff extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public logoff() {
    super("logoff",
	  new int[] {0},
	  "logoff()");
  }

	/**
	 * Logoff the current user (if any) from the current form environment.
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
      logoff_(context);
    }
    catch (Exception e) {
      // Any failure is rethrown as a PnutsException so the script sees the error.
      throw new PnutsException(e, context);
    }
    return null;
  }

  protected void logoff_(Context context) {
    getEnvironment(context).logoff();
  }
}
