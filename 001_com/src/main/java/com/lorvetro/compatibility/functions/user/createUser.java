package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;

/**
 * Script function createUser; takes a user name and an optional password.
 */
public class createUser extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public createUser() {
    super("createUser",
      new int[] {1,2},
      "createUser(String userName [, String password])");
  }

	/**
	 * Create a user.
	 *
	 * @param args username password
	 * @param context the pnuts context object
	 */
  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    // Without a given password, the password defaults to "password" and expires immediately.
    if (args.length==1) {
        User user = getServer(context).getUserManager().createUser((String)args[0]);
        // The expiration is set to the current time, so the default password must be changed at
        // the first logon.
        user.setPasswordExpiration(new Time());
        user.setPassword("password");
        return user;
    }
    else {
        User user = getServer(context).getUserManager().createUser((String)args[0]);
        user.setPassword((String)args[1]);
        return user;
    }
  }
}
