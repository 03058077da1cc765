/*
 * Script function getCurrentCrew() returns whatever the form environment reports as the current
 * crew. Any exception, including a failed cast of the environment to FormEnvironment, is turned
 * into a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentCrew extends PnutsFunctionEx {

	public getCurrentCrew() {
		super("getCurrentCrew", new int[] { 0 }, "getCurrentCrew()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			return ((FormEnvironment) getEnvironment(context)).getCurrentCrew();
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
