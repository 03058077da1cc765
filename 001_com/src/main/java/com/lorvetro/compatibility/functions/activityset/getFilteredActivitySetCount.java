/*
 * Script function that counts the activity sets matching a filter. The script argument is
 * converted into a Filter for ActivitySet and passed to the manager's getCount. The count is then
 * boxed as a Long for the script.
 */
package com.lorvetro.compatibility.functions.activityset;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredActivitySetCount extends PnutsFunctionEx {
	public getFilteredActivitySetCount() {
		super("getFilteredActivitySetCount", new int[]{1},
				"getFilteredActivitySetCount(Object filter)");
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
			filter = (Filter) retrieveFilterFromArgument(args[0], ActivitySet.class ,ctxt);
			return new Long((getServer(ctxt).getActivitySetManager()).getCount(filter));
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
