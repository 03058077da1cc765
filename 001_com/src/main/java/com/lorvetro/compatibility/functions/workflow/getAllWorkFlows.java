/*
 * Pnuts script function, called with no arguments, that returns the work flow manager's result for
 * getObjects with a null filter, unchanged. Any exception from the server call is rethrown to the
 * script as a PnutsException.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkFlows extends PnutsFunctionEx
{
	public getAllWorkFlows()
	{
		super("getAllWorkFlows",  new int[]{0},  "getAllWorkFlows()");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length)) 
		{
			undefined(args, ctx);
			return null;
		}

		// Fetches all flows as objects
		try
		{
			return getServer(ctx).getWorkFlowManager().getObjects((Filter) null);
		}
	    catch (Exception e)
	    {
	       throw new PnutsException(e, ctx);
	    }
	}
}
