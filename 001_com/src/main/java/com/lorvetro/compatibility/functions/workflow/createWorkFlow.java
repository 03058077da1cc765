/*
 * Pnuts script function that takes a name and a resource route name and returns a new WorkFlow
 * from the server's work flow manager. A null route name skips the route lookup and set-up.
 * Otherwise the route must exist before the work flow is created and passed to ManagerSupport
 * set-up with that route name.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkFlow extends PnutsFunctionEx
{
	public createWorkFlow()
	{
		super("createWorkFlow",  new int[]{2},  "createWorkFlow(String name, String resourceRouteName)");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return null;
		}
	
		{
		// Create work flow object
		try
		{
			WorkFlow wf = null;
			if (args[1] == null)
			{
			    wf = getServer(ctx).getWorkFlowManager().createWorkFlow((String)args[0]);
			}
			else
			{
				ResourceRoute rr = (ResourceRoute)getServer(ctx).getResourceRouteManager().getObject((String)args[1]);

				// Checked before creation, so an unknown route name fails without making a work
				// flow.
				if(rr == null)
				{
					throw new PnutsException(new IllegalArgumentException
                    ("No ResourceRoute named " + (String)args[1]),ctx);
				}
				
				wf = getServer(ctx).getWorkFlowManager().createWorkFlow((String)args[0]);
				ManagerSupport.setupNewWorkFlow(wf,(String)args[1]);
			}
			return wf;
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}
		}
	}
}
