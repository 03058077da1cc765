package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the user logged on to the server, or null when nobody is logged on.
 */
public class getCurrentUser extends PnutsFunctionEx {

	public getCurrentUser() {
		super("getCurrentUser", new int[] { 0 }, "getCurrentUser()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// A null result, meaning nobody is logged on, passes straight to the script; only thrown
		// failures are wrapped.
		try {
			return getServer(context).getUserManager().getCurrentUser();
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
