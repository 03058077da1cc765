/*
 * Pnuts script function that takes one filter argument, resolves it to a filter for WorkFlow
 * objects, and returns how many work flows the server's work flow manager counts for it.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkFlowCount extends PnutsFunctionEx
{
	public getFilteredWorkFlowCount()
	{
		super("getFilteredWorkFlowCount",  new int[]{1},  "getFilteredWorkFlowCount(Object filter)");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
	      if (!defined(args.length)) 
	      {
	         undefined(args, ctx);
	         return null;
	      }

	      {
	      // Fetches flow count using a filter
	      try
	      	{
	      	 Object filter = retrieveFilterFromArgument(args[0], WorkFlow.class, ctx);
	      	 // Boxed into a Long for the script; a resolved value that is not a Filter fails the
	      	 // cast and reaches the script as a PnutsException.
	      	 return new Long(getServer(ctx).getWorkFlowManager().getCount((Filter) filter));
          }
	      	catch (Exception e)
	      	{
	      		throw new PnutsException(e, ctx);
	      	}
	      }
	}
}
