/*
 * Looks up an application by name through the server's application manager for the calling context
 * and returns what that lookup gives.
 */
package com.lorvetro.compatibility.functions.application;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getApplication extends PnutsFunctionEx {
	public getApplication() {
		super("getApplication", new int[] {1}, "getApplication(String applicationName)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// A non-String argument fails the cast and is rethrown as a PnutsException.
			return getServer(context).getApplicationManager().getApplication((String)args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}		
	}
}
