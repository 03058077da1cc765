/*
 * Script function that shows an OK/Cancel dialog with a caption and message and returns the
 * environment's integer answer.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class dialogOkCancel extends PnutsFunctionEx {

	public dialogOkCancel() {
		super("dialogOkCancel", 
			  new int[] {2},
			  "dialogOkCancel(String caption, String msg)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		// Zero is returned unchanged when the environment is not a SessionEnvironment and no
		// dialog appears.
		int value = 0;
		Environment env = getEnvironment(context);
		
		if (env instanceof SessionEnvironment) {
			String caption = (String) args[0];
			String msg = (String) args[1];
			value = ((SessionEnvironment) env).dialogOkCancel(caption, msg);
		}

		// The int is boxed so the script receives an Integer.
		return new Integer(value);
	}
}
