/*
 * Pnuts script function that takes one filter argument, resolves it to a filter for WorkFlow
 * objects and returns the work flows the server's work flow manager selects with it.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkFlows extends PnutsFunctionEx
{
	public getFilteredWorkFlows()
	{
		super("getFilteredWorkFlows",  new int[]{1},  "getFilteredWorkFlows(Object filter)");
	}
    	
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length)) 
		{
			undefined(args, ctx);
			return null;
		}
	
		{
		// Fetches flows using a filter
		try
		{
		    // The raw argument goes through the shared resolver with WorkFlow.class; the result is
		    // then cast to Filter for getObjects.
		    Object filter = retrieveFilterFromArgument(args[0], WorkFlow.class, ctx);
		    return getServer(ctx).getWorkFlowManager().getObjects((Filter) filter);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}
		}
	}
}
