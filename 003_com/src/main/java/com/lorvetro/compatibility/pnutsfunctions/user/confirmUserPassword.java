/*
 * Script function confirmUserPassword([accessPrivilege]) asks the current user to retype their
 * password in a modal dialog. It returns Boolean true only when OK was pressed and the user
 * manager's validateUser returns non-null. With one argument that privilege is passed to
 * validateUser, otherwise null. No current user, Cancel, a failed check or any exception all give
 * false.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import pnuts.lang.Context;

public class confirmUserPassword extends PnutsFunctionEx {

	public confirmUserPassword() {
		super("confirmUserPassword", new int[] { 0, 1 }, "confirmUserPassword() || confirmUserPassword(AccessPrivilege accessPrivilege)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			User u = getServer(context).getUserManager().getCurrentUser();
			if (u != null) {
				JPasswordField passwordField = new JPasswordField();

				// The dialog is parented on the form environment's host, is titled with
				// getNameIgnoreCrew, and blocks until it is closed.
				int rc = JOptionPane.showOptionDialog(((FormEnvironment) getEnvironment(context)).getHostEx(), new Object[] {"Password:", passwordField},
						"Enter password for user: " + u.getNameIgnoreCrew(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);  // 2 - 3

				if (rc == JOptionPane.OK_OPTION) {   // OK
					// getPassword returns a char array, which is turned into a String for
					// validateUser.
					String password = new String(passwordField.getPassword());
					if (args.length == 1) {
						if (getServer(context).getUserManager().validateUser(u, password, (AccessPrivilege) args[0]) != null)
							return new Boolean(true);
					}
					else {
						if (getServer(context).getUserManager().validateUser(u, password, null) != null)
							return new Boolean(true);
					}
				}
			}
		}
		catch (Exception e) {
		}
		return new Boolean(false);
	}

}
