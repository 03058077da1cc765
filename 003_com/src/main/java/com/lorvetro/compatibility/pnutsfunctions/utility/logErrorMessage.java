/*
 * Script function that writes one message to the event log as an error. It tags the message with
 * the current user's name when a current user exists.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.eventlog.EventLog;

import pnuts.lang.Context;

public class logErrorMessage extends PnutsFunctionEx
{
	public logErrorMessage() {
		super("logErrorMessage", new int[] {1}, "logErrorMessage(String message)");
	}
	protected Object exec(Object[] args,Context context) {
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		}

		// There is no try block here, so failures from the user lookup or from logging reach the
		// script unwrapped.
		User user = getServer(context).getUserManager().getCurrentUser();
		if(user==null){
			EventLog.writeError((String) args[0]);
		}
		else{
			EventLog.writeError((String) args[0], user.getName());
		}
		return null;
	}
}
