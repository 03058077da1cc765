/*
 * Creates an editor task through the server's editor task manager from one String name and returns
 * what the manager gives back to the script.
 */
package com.lorvetro.compatibility.functions.editortask;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createEditorTask extends PnutsFunctionEx {
	public createEditorTask() {
		super(
				"createEditorTask",
				new int[] { 1 },
				"createEditorTask(String name)");
	}
	protected Object exec(Object[] args, Context context) {
		if(!defined(args.length)) {
			undefined(args, context);
			return null;
		}	
		try {
			return getServer(context).getEditorTaskManager().createEditorTask((String)args[0]);
		}
		catch(Exception e) { 
			// The stack trace is printed before the failure is rethrown as a PnutsException; this
			// includes a ClassCastException from a non-String name.
			e.printStackTrace();
			throw new PnutsException(e, context);
		}
	}
}
