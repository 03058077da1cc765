/*
 * Script function createCrew(currentUserRole) hands the role string to the form environment's
 * createCrew and returns its result. Any exception, including a failed cast of the argument or
 * environment, is rethrown as a PnutsException bound to the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createCrew extends PnutsFunctionEx {

	public createCrew() {
		super("createCrew", new int[] { 1 }, "createCrew(String currentUserRole)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			return ((FormEnvironment) getEnvironment(context)).createCrew((String) (args[0]));
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
