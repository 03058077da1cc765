/*
 * Pnuts script function that takes one filter argument and returns the work flow manager's
 * filtered resource history for it, wrapping failures in a PnutsException.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkFlowHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkFlowHistory extends PnutsFunctionEx
{
	public getFilteredWorkFlowHistory()
	{
		super("getFilteredWorkFlowHistory",  new int[]{1},  "getFilteredWorkFlowHistory(Object filter)");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length)) 
		{
			undefined(args, ctx);
			return null;
		}

		
		// Fetches flow history using a filter
		try
		{
			// Resolved against WorkFlowHistory, not WorkFlow, matching the history records this
			// query returns; a non-Filter result fails the cast below.
			Object filter = retrieveFilterFromArgument(args[0], WorkFlowHistory.class, ctx);                  
			return getServer(ctx).getWorkFlowManager().retrieveFilteredResourceHistory((Filter) filter);
		}
    	catch (Exception e)
    	{
    		throw new PnutsException(e, ctx);
    	}
	}
}
