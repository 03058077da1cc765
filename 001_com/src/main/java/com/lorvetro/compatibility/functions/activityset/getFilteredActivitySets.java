/*
 * Script function that returns the activity sets matching a filter. The script argument is
 * converted into a Filter for ActivitySet and handed to the manager's getObjects, and the result
 * goes straight back to the script.
 */
package com.lorvetro.compatibility.functions.activityset;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredActivitySets extends PnutsFunctionEx {
	public getFilteredActivitySets() {
		super("getFilteredActivitySets", new int[]{1},
				"getFilteredActivitySets(Object filter)");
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
			filter = (Filter) retrieveFilterFromArgument(args[0], ActivitySet.class, ctxt);
			return (getServer(ctxt).getActivitySetManager()).getObjects(filter);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
