/*
 * Script function that creates an activity-set task with the given name through the server's
 * activity-set-task manager and returns the result. On failure it prints the stack trace and then
 * rethrows the error as a PnutsException.
 */
package com.lorvetro.compatibility.functions.activitysettask;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createActivitySetTask extends PnutsFunctionEx {
	public createActivitySetTask() {
		super("createActivitySetTask", new int[]{1},
				"createActivitySetTask(String name)");
	}

	protected Object exec(Object[] args, Context ctxt) {
		if(!defined(args.length)) {
			undefined(args, ctxt);
			return null;
		}
		
		try
		{
		  return (getServer(ctxt).getActivitySetTaskManager()).createActivitySetTask((String) args[0]);
		}
		catch (Exception e)
		{
			// The trace goes to standard error before wrapping, so it is logged even if the script
			// handles the exception.
			e.printStackTrace();
			
			throw new PnutsException(e, ctxt);

		}
	}
}
