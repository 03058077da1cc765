/*
 * Script function createUser(userName [, password]) creates a user through the user manager and
 * returns it. With only a name it sets the password expiration to a freshly built Time and gives a
 * built-in default password. With two arguments it sets the given password and leaves expiration
 * untouched.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;

public class createUser extends PnutsFunctionEx {

	public createUser() {
		super("createUser", new int[] { 1, 2 }, "createUser(String userName [, String password])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		if (args.length == 1) {
			User user = getServer(context).getUserManager().createUser((String) args[0]);
			user.setPasswordExpiration(new Time());
			user.setPassword("password");
			return user;
		}
		else {
			User user = getServer(context).getUserManager().createUser((String) args[0]);
			user.setPassword((String) args[1]);
			return user;
		}
	}
}
