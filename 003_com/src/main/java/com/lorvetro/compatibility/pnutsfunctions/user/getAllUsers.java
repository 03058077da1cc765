/*
 * Script function getAllUsers() returns the user manager's getObjects result for a null filter,
 * rethrowing any exception as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllUsers extends PnutsFunctionEx {

	public getAllUsers() {
		super("getAllUsers", new int[] { 0 }, "getAllUsers()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// The cast gives the null argument the Filter type, so the call binds to the
			// Filter-taking getObjects.
			return getServer(context).getUserManager().getObjects((Filter) null);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
