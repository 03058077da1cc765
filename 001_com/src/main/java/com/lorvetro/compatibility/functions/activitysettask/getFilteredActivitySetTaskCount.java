/*
 * Script function that counts the activity-set tasks matching a filter. The script argument is
 * converted into a Filter for ActivitySetTask and passed to the task manager's getCount. The count
 * is boxed as a Long for the script.
 */
package com.lorvetro.compatibility.functions.activitysettask;

import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredActivitySetTaskCount extends PnutsFunctionEx {
	public getFilteredActivitySetTaskCount() {
		super("getFilteredActivitySetTaskCount", new int[]{1},
				"getFilteredActivitySetTaskCount(Object filter)");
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
		  return new Long((getServer(ctxt).getActivitySetTaskManager()).getCount(filter));
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
