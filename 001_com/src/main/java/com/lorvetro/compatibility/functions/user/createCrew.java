/*
 * Exposes a one-argument script function that asks the form environment to create a crew for the
 * given role name and returns whatever it produces. Any failure is rethrown as a PnutsException
 * bound to the calling context.
 */
package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createCrew extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public createCrew() {
    super("createCrew",
      new int[] {1},
      "createCrew(String currentUserRole)");
  }

	/**
	 * Create the crew.
	 *
	 * @param args the current user role
	 * @param context the pnuts context object
	 */
  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
      // A non-String argument fails this cast with a ClassCastException, which the catch below
      // wraps like any other failure.
      return ((FormEnvironment)getEnvironment(context)).createCrew((String)args[0]);
    }
    catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
