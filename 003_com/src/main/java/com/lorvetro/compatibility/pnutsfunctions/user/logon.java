/*
 * Script function logon(userName, password [, launchDefaultForm]) logs a user on through the
 * script environment and returns Boolean success. Like changeUser, it first throws a script error
 * if the named user is already current, using message 0425 of PlantOperationsErrorMessage or an
 * English fallback. The logon itself goes through the protected logon_ overloads, so subclasses
 * can change how it is done.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.NotImplementedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class logon extends PnutsFunctionEx {

	public logon() {
		super("logon", new int[]{2, 3}, "logon(String userName, String password, ...)");
	}

	/**
	 * A null message text yields null, and MessageFormat puts the user name at {0}.
	 */
	private String getReloginMsg(Object[] args, Context context) {
		DsMessages dsm = null;
		try {
			dsm = (DsMessages) getServer(context).getMessagesManager().getObject("PlantOperationsErrorMessage");
			String msg = dsm.getValue("0425");
			return (msg != null ? MessageFormat.format(msg, args) : null);
		}
		catch (MESException e) {
			return "User " + args[0] + " is already logged on as the current user.";
		}
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// This check sits outside the try, so its PnutsException reaches the script as built
		// rather than being wrapped again.
		User u = getServer(context).getUserManager().getCurrentUser();
		if (u != null && ((String) args[0]).equals(u.getName()))
			throw new PnutsException(new Exception(getReloginMsg(new Object[] {args[0]}, context)), context);

		try {
			boolean result = false;
			// Two arguments use the environment's two-argument logon. Three read the last as a
			// Boolean launchDefaultForm, so a non-Boolean third argument fails the cast and
			// becomes a PnutsException.
			if (args.length == 2)
				result = logon_((String) args[0], (String) args[1], context);
			else if (args.length == 3)
				result = logon_((String) args[0], (String) args[1], ((Boolean) args[2]).booleanValue(), context);
			return new Boolean(result);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

	protected boolean logon_(String userName, String password, Context context) {
		return getEnvironment(context).logon(userName, password);
	}

	/**
	 * Declares NotImplementedException, which exec's catch turns into a PnutsException.
	 */
	protected boolean logon_(String userName, String password, boolean launchDefaultForm, Context context) throws NotImplementedException {
		return getEnvironment(context).logon(userName, password, launchDefaultForm);
	}

}
