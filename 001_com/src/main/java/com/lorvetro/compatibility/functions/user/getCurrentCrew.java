/*
 * Exposes a zero-argument script function that returns the form environment's current crew. Any
 * exception from the lookup is wrapped in a PnutsException for the caller's context.
 */
package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentCrew extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public getCurrentCrew() {
    super("getCurrentCrew",
      new int[] {0},
      "getCurrentCrew()");
  }

	/**
	 * Get the current crew.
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
      // If the environment is not a FormEnvironment, this cast throws a ClassCastException, which
      // is reported through the catch below.
      return ((FormEnvironment)getEnvironment(context)).getCurrentCrew();
    }
    catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
