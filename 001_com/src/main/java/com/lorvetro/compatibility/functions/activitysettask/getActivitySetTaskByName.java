/*
 * Script function that fetches an activity-set task by its name from the server's
 * activity-set-task manager. An argument that is not a String, or any other failure, reaches the
 * script as a PnutsException.
 */
package com.lorvetro.compatibility.functions.activitysettask;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getActivitySetTaskByName extends PnutsFunctionEx {
	public getActivitySetTaskByName() {
		super("getActivitySetTaskByName", new int[]{1},
				"getActivitySetTaskByName(String activitySetTaskName)");
	}

	protected Object exec(Object[] args, Context ctxt) {
		if(!defined(args.length)) {
			undefined(args, ctxt);
			return null;
		}
		
		try
		{
		  return (getServer(ctxt).getActivitySetTaskManager()).getObject((String) args[0]);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
