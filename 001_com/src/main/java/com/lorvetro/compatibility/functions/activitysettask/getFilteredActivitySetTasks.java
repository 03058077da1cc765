/*
 * Script function that returns the activity-set tasks matching a filter. The script argument is
 * converted into a Filter for ActivitySetTask and handed to the task manager's getObjects, and
 * that result goes straight back to the script.
 */
package com.lorvetro.compatibility.functions.activitysettask;

import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredActivitySetTasks extends PnutsFunctionEx {
	public getFilteredActivitySetTasks() {
		super("getFilteredActivitySetTasks", new int[]{1},
				"getFilteredActivitySetTasks(Object filter)");
	}

	protected Object exec(Object[] args, Context ctxt) {
		Filter filter;
		if(!defined(args.length)) {
			undefined(args, ctxt);
			return null;
		}
		
		try
		{
		  // If the conversion or the cast fails, control reaches the catch and the script gets a
		  // PnutsException.
		  filter = (Filter) retrieveFilterFromArgument(args[0], ActivitySetTask.class, ctxt);
		  return (getServer(ctxt).getActivitySetTaskManager()).getObjects(filter);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
