/*
 * Script function getLoadedUsers() returns the user manager's getCachedObjects list copied into a
 * new Vector. Scripts therefore get their own list rather than the one the manager returned, and
 * failures become PnutsExceptions.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedUsers extends PnutsFunctionEx {

	public getLoadedUsers() {
		super("getLoadedUsers", new int[] { 0 }, "getLoadedUsers()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			List l = getServer(context).getUserManager().getCachedObjects();
			return new Vector(l);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
