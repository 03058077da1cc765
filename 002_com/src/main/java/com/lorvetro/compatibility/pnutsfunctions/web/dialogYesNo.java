/*
 * Script function that shows a yes/no dialog and hands the environment's integer answer back to
 * the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class dialogYesNo extends PnutsFunctionEx {

	public dialogYesNo() {
		super("dialogYesNo", 
			  new int[] {2},
			  "dialogYesNo(String msg, String caption)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		// Stays 0 when the environment is not a SessionEnvironment and no dialog is shown.
		int value = 0;
		Environment env = getEnvironment(context);
		
		if (env instanceof SessionEnvironment) {
			// The first argument is passed as the caption and the second as the message.
			String caption = (String) args[0];
			String msg = (String) args[1];
			value = ((SessionEnvironment) env).dialogYesNo(caption, msg);
		}

		return new Integer(value);
	}
}
