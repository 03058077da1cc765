/*
 * Script function changeUser(userName, password) refuses to switch to the user who is already
 * current, and throws a script error whose text comes from a server message or a built-in English
 * fallback. Otherwise it asks the form environment to change to the named user and returns that
 * boolean boxed.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class changeUser extends PnutsFunctionEx {

	public changeUser() {
		super("changeUser", new int[]{2}, "changeUser(String userName, String password))");
	}

	/**
	 * Builds the relogin error text from message 0425 of the PlantOperationsErrorMessage messages,
	 * formatted with args so {0} becomes the user name. A null message yields null, and an
	 * MESException yields the fixed English sentence.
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

		User u = getServer(context).getUserManager().getCurrentUser();
		// The name comparison is case-sensitive equals, and it is skipped when there is no current
		// user.
		if (u != null && ((String) args[0]).equals(u.getName()))
			throw new PnutsException(new Exception(getReloginMsg(new Object[] {args[0]}, context)), context);

		boolean flag = false;
		// flag stays false for any other argument count.
		if (args.length == 2)
			flag = changeUser_((String) args[0], (String) args[1], context);
		return new Boolean(flag);
	}

	private boolean changeUser_(String userName, String password, Context context) {
		return ((FormEnvironment) getEnvironment(context)).changeUser(userName, password);
	}

}
