/*
 * Script function that prompts the current user to retype their password in a dialog and returns
 * whether the user manager validates it, optionally against a given access privilege.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class confirmUserPassword extends PnutsFunctionEx {

	public confirmUserPassword() {
		super("confirmUserPassword", 
			  new int[] {0, 1},
			"confirmUserPassword() || confirmUserPassword(AccessPrivilege accessPrivilege)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		try {			
			// With no current user, or outside a SessionEnvironment where no dialog is shown, the
			// result is false.
			User u = getServer(context).getUserManager().getCurrentUser();
			
			if (u != null) {
				String password = null;
				Environment env = getEnvironment(context);
				
				if (env instanceof SessionEnvironment) {
					password = ((SessionEnvironment) env).getTextEntryDialog("Password for user: " + u.getNameIgnoreCrew(), 
																			 null,
																			 true);
				}

				if (password != null) {
					// One argument validates against that privilege; with none, null is passed,
					// and any non-null result counts as success.
					if (args.length == 1) {
						if (getServer(context).getUserManager().validateUser(u, password, (AccessPrivilege) args[0]) != null) {
							return new Boolean(true);
						}
					} else {
						if (getServer(context).getUserManager().validateUser(u, password, null) != null) {
							return new Boolean(true);
						}
					}
				}
			}
		} catch (Exception e) { }

		// Any exception, including a failed cast of the argument, ends here as false instead of
		// reaching the script.
		return new Boolean(false);
	}
}
