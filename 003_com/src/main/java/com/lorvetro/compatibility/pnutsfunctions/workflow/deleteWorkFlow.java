package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function that deletes a saved WorkFlow, with or without an AccessPrivilege.
 */
public class deleteWorkFlow extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public deleteWorkFlow()
	{
		super("deleteWorkFlow", new int[] { 1, 2 }, "deleteWorkFlow(WorkFlow workflow) || deleteWorkFlow(WorkFlow workflow, AccessPrivilege accessPrivilege )");
  }

	/**
	 * Deletes an existing, saved WorkFlow object on the server.
	 *
	 * @param args  WorkFlow objects to delete.
	 * @param context UI Context that created this MES function call.
	 */
	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
        
		// A fresh Response is returned when the delete throws nothing.
		Response r = new Response();
		try
		{
			if (args.length == 1 )
				getServer(context).getWorkFlowManager().delete( (WorkFlow)args[0], null, null, null );
			else if (args.length == 2 )
				getServer(context).getWorkFlowManager().delete( (WorkFlow)args[0], null, null, (AccessPrivilege)args[1] );
		}
		catch (MESException de)
		{
			// Server-side MES failures come back as a Response value rather than as a script
			// exception.
			r = de.getResponse();
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}

		return r;
	}
}
