package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredWorkFlowHistory extends PnutsFunctionEx
{
	public getTopFilteredWorkFlowHistory()
	{
		super("getTopFilteredWorkFlowHistory",  new int[]{2},  "getTopFilteredWorkFlowHistory(int count, Object filter)");
	}

	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length)) 
		{
			undefined(args, ctx);
			return null;
		}

		
		// Fetches limited flow history
		// NOTE a filter name is resolved to its named filter and then
		// to a copy of the underlying filter, on which the limit is set
		try
		{
			// A string names a named filter, which is then unwrapped to a copy of its filter; a
			// plain Filter passes straight through.
			Object filter = args[1];
			if(filter instanceof String)
			{
				filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
			}
			if(filter instanceof NamedFilter)
			{
				filter = ((NamedFilter)filter).getFilter().duplicate();
			}
			// here filter is the anonymous object, not the name
			if(filter instanceof Filter)
			{
				((Filter)filter).setMaxRows(((Number)args[0]).intValue());
			}
			return getServer(ctx).getWorkFlowManager().retrieveFilteredResourceHistory((Filter) filter);
		}
     	
    	catch (Exception e)
    	{
    		throw new PnutsException(e, ctx);
    	}
	}
}
