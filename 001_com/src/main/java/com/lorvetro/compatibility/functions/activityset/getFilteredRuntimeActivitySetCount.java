/*
 * Script function that counts the runtime activity sets matching a filter. The argument is
 * converted into a Filter for RuntimeActivitySet and passed to the runtime manager's getCount. The
 * count is boxed as a Long for the script.
 */
package com.lorvetro.compatibility.functions.activityset;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredRuntimeActivitySetCount extends PnutsFunctionEx {
	public getFilteredRuntimeActivitySetCount() {
		super("getFilteredRuntimeActivitySetCount", new int[]{1},
				"getFilteredRuntimeActivitySetCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctxt) {
		Filter filter;
		if(!defined(args.length)) {
			undefined(args, ctxt);
			return null;
		}
		
		try
		{
			// The filter is built for RuntimeActivitySet, not ActivitySet, because the runtime
			// manager is the one queried below.
			filter = (Filter) retrieveFilterFromArgument(args[0], RuntimeActivitySet.class, ctxt);
			return new Long((getServer(ctxt).getRuntimeActivitySetManager()).getCount(filter));
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
