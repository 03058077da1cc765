/*
 * Exposes a two-argument script function that creates a WorkFlow through the server's WorkFlow
 * manager and returns it to the script. When the second argument is null the WorkFlow is created
 * from its name alone; otherwise the named ResourceRoute must exist first, and after creation
 * ManagerSupport sets up the new WorkFlow with that route name. Any failure reaches the script as
 * a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkFlow extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public createWorkFlow()
	{
		super("createWorkFlow", new int[] { 2 }, "createWorkFlow(String name, String resourceRouteName)");
  }

	/**
	 * Creates a new WorkFlow object on the server.
	 *
	 * @param args  String name, String resourceRouteName.
	 * @param context UI Context that created this MES function call.
	 */
	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try
		{
			WorkFlow wf = null;
			if ( args[1] == null )
				wf = getServer(context).getWorkFlowManager().createWorkFlow( (String)args[0] );
			else
			{
				ResourceRoute rr = (ResourceRoute)getServer(context).getResourceRouteManager().getObject( (String)args[1] );
				// The route is looked up before createWorkFlow runs, so an unknown route name
				// throws without creating a WorkFlow.
				if ( rr == null )
					throw new PnutsException( new IllegalArgumentException( "No ResourceRoute named "+(String)args[1] ), context );
				wf = getServer(context).getWorkFlowManager().createWorkFlow( (String)args[0] );
				ManagerSupport.setupNewWorkFlow( wf, (String)args[1] );
			}

			return wf;
		}
		catch (Exception e)
		{
			// This also catches the PnutsException thrown for a missing route and wraps it once
			// more.
			throw new PnutsException(e, context);
		}
	}
}
