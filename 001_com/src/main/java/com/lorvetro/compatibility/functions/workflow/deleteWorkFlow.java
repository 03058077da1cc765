/*
 * Pnuts script function that deletes a WorkFlow through the server's work flow manager, optionally
 * under a given AccessPrivilege. It reports the outcome as a Response instead of throwing for
 * MESException.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteWorkFlow extends PnutsFunctionEx
{
	public deleteWorkFlow()
	{
		super("deleteWorkFlow",  new int[]{1, 2},  "deleteWorkFlow(WorkFlow workflow) || deleteWorkFlow(WorkFlow workflow, AccessPrivilege accessPrivilege )");
	}
	
	protected Object exec(Object[] args, Context ctx)
	{
	      if (!defined(args.length))
	      {
	         undefined(args, ctx);
	         return null;
	      }

		// A fresh Response is returned on success; an MESException swaps in the exception's own
		// Response instead of failing the script.
		Response r = new Response();
		try
		{
			if (args.length==1)
			{
				getServer(ctx).getWorkFlowManager().delete((WorkFlow) args[0],null,null,null);
			}
			else if (args.length==2)
			{
				getServer(ctx).getWorkFlowManager().delete((WorkFlow) args[0],null,null,(AccessPrivilege) args[1]);
			}
		}
		catch(MESException de)
		{
			r = de.getResponse();
		}
		catch (Exception e)
		{
			// Any other exception still aborts the script as a PnutsException.
			throw new PnutsException(e, ctx);
		}
		return r;    
	}
}
