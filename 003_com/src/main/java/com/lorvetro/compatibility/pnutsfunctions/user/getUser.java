/*
 * Script function getUser(name) returns the user manager's getObject result for the given name. A
 * non-String argument or any lookup error is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUser extends PnutsFunctionEx {

	public getUser() {
		super("getUser", new int[] { 1 }, "getUser(String name)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			return getServer(context).getUserManager().getObject((String) args[0]);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
