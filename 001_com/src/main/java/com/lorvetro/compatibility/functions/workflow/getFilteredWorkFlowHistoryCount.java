/*
 * Pnuts script function that takes one filter argument, resolves it as a WorkFlowHistory filter
 * and returns the number of matching history records as a Long.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkFlowHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkFlowHistoryCount extends PnutsFunctionEx
{
	public getFilteredWorkFlowHistoryCount()
	{
		super("getFilteredWorkFlowHistoryCount",  new int[]{1},  "getFilteredWorkFlowHistoryCount(Object filter)");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length)) 
		{
			undefined(args, ctx);
			return null;
		}

		
		// Fetches the flow history count using a filter
		try
		{
			Object filter = retrieveFilterFromArgument(args[0], WorkFlowHistory.class, ctx);                  
			// The manager's count is boxed as a Long for the script; any exception, including a
			// failed Filter cast, is rethrown as a PnutsException.
			return new Long(getServer(ctx).getWorkFlowManager().retrieveFilteredResourceHistoryCount((Filter) filter));
		}
    	catch (Exception e)
    	{
    		throw new PnutsException(e, ctx);
    	}
	}
}
