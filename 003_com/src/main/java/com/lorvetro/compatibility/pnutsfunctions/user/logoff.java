/*
 * Script function logoff() asks the script environment to log off through the overridable logoff_
 * hook and returns null, rethrowing any exception as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class logoff extends PnutsFunctionEx {

	public logoff() {
		super("logoff", new int[] { 0 }, "logoff()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			logoff_(context);
			return null;
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

	protected void logoff_(Context context) {
		getEnvironment(context).logoff();
	}

}
