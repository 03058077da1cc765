/*
 * Script function getFilteredUsers(filter) turns its argument into a User filter with
 * retrieveFilterFromArgument and returns the user manager's matching objects. It is the
 * list-returning counterpart of getFilteredUserCount, and any exception is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUsers extends PnutsFunctionEx {

	public getFilteredUsers() {
		super("getFilteredUsers", new int[] { 1 }, "getFilteredUsers(Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			Object filter = retrieveFilterFromArgument(args[0], User.class, context);
			return getServer(context).getUserManager().getObjects((Filter) filter);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
