/*
 * Script function that shows one message string as an error dialog through the session environment
 * and returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class dialogError extends PnutsFunctionEx {

	public dialogError() {
		super("dialogError", 
			  new int[] {1},
			  "dialogError(String msg)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		Environment env = getEnvironment(context);
		
		// In any other environment the call does nothing; a non-string argument fails the cast.
		if (env instanceof SessionEnvironment) {
			String msg = (String) args[0];
			((SessionEnvironment) env).dialogError(msg);
		}
		
		return null;
	}
}
