/*
 * Pnuts script function that looks up one work flow by name through the server's work flow manager
 * and returns whatever the manager gives back.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkFlowByName extends PnutsFunctionEx
{
	public getWorkFlowByName()
	{
		super("getWorkFlowByName",  new int[]{1},  "getWorkFlowByName(String name)");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length)) 
		{
			undefined(args, ctx);
			return null;
		}

		
		// Find Flow by passed String name and return a reference to it
		try
		{
		    // A non-String argument fails the cast and is rethrown to the script as a
		    // PnutsException.
		    return getServer(ctx).getWorkFlowManager().getObject( (String) args[0] );
		}
	    catch (Exception e)
	    {
	       throw new PnutsException(e, ctx);
	    }
	}
}
