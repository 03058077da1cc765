/*
 * Script function getFilteredUserCount(filter) resolves its argument into a filter for User
 * objects through retrieveFilterFromArgument. It asks the user manager how many users match and
 * returns the count as a Long, with failures rethrown as PnutsExceptions.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUserCount extends PnutsFunctionEx {

	public getFilteredUserCount() {
		super("getFilteredUserCount", new int[] { 1 }, "getFilteredUserCount(Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			Object filter = retrieveFilterFromArgument(args[0], User.class, context);
			return new Long(getServer(context).getUserManager().getCount((Filter) filter));
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
