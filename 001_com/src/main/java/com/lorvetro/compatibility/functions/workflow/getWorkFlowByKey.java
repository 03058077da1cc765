/*
 * Pnuts script function that looks up one work flow by its numeric key through the server's work
 * flow manager and returns it.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkFlowByKey extends PnutsFunctionEx
{
	public getWorkFlowByKey()
	{
		super("getWorkFlowByKey",  new int[]{1},  "getWorkFlowByKey(long key)");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length)) 
		{
			undefined(args, ctx);
			return null;
		}

		
		// Find FLOW by passed numeric key and return a reference to it
		try
		{
		    // Any Number works as the key, since it is read through longValue; a non-number
		    // argument fails the cast and becomes a PnutsException.
		    return getServer(ctx).getWorkFlowManager().getObject( ((Number)args[0]).longValue() );
		}
	    catch (Exception e)
	    {
	       throw new PnutsException(e, ctx);
	    }
	}
}
