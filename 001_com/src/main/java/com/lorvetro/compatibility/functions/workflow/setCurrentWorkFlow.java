/*
 * Pnuts script function that stores one WorkFlow, or null, as the current work flow in the script
 * environment and fires a current-object event announcing it.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentWorkFlow extends PnutsFunctionEx
{
	public setCurrentWorkFlow()
	{
		super("setCurrentWorkFlow",  new int[]{1},  "setCurrentWorkFlow(WorkFlow value)");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return null;
		}
	
		// Null passes the check and is stored as the current value; any other non-WorkFlow value
		// is rejected before the environment changes.
		if(args[0] != null && !(args[0] instanceof WorkFlow))
			throw new PnutsException(new IllegalArgumentException( "Current WorkFlow must be a WorkFlow object" ),ctx);
        
		Environment env = getEnvironment(ctx);
        env.setProperty("_CURRENT_WORK_FLOW_",args[0]);
		env.fireCurrentObjectEvent("WorkFlow",args[0]);
		return null;
	}
}
