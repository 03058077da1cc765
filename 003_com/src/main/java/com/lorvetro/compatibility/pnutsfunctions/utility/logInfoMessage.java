/*
 * Script function that writes one message to the event log as a plain entry. It tags the message
 * with the current user's name when a current user exists.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.eventlog.EventLog;

import pnuts.lang.Context;

public class logInfoMessage extends PnutsFunctionEx
{
	public logInfoMessage() {
		super("logInfoMessage", new int[] {1}, "logInfoMessage(String message)");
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
			EventLog.Write((String) args[0]);
		}
		else{
			EventLog.Write((String) args[0],user.getName());
		}
		return null;
	}
}
