/*
 * Script function that passes a caption and a message to the session environment's OK dialog and
 * returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class dialogOk extends PnutsFunctionEx {

	public dialogOk() {
		super("dialogOk", 
			  new int[] {2},
			  "dialogOk(String caption, String msg)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		Environment env = getEnvironment(context);
		
		// Outside a SessionEnvironment nothing is shown; both arguments must be strings or the
		// casts fail.
		if (env instanceof SessionEnvironment) {
			String caption = (String) args[0];
			String msg = (String) args[1];
			((SessionEnvironment) env).dialogOk(caption, msg);
		}
		
		return null;
	}
}
