/*
 * Script function that returns the runtime activity sets matching a filter. The argument is
 * converted into a Filter for RuntimeActivitySet and handed to the runtime manager's getObjects,
 * and the result is returned unchanged.
 */
package com.lorvetro.compatibility.functions.activityset;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredRuntimeActivitySets extends PnutsFunctionEx {
	public getFilteredRuntimeActivitySets() {
		super("getFilteredRuntimeActivitySets", new int[]{1},
				"getFilteredRuntimeActivitySets(Object filter)");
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
			filter = (Filter) retrieveFilterFromArgument(args[0], RuntimeActivitySet.class, ctxt);
			return (getServer(ctxt).getRuntimeActivitySetManager()).getObjects(filter);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
