/*
 * Pnuts script function, called with no arguments, that empties the site cache's work flow store
 * and then drops the current work flow from the script environment.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearWorkFlowCache extends PnutsFunctionEx
{
	public clearWorkFlowCache()
	{
		super("clearWorkFlowCache",  new int[]{0},  "clearWorkFlowCache()");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return null;
		}
	
		{
		
        getSiteCache(ctx).getWorkFlowCache().clear();
		Environment env = getEnvironment(ctx);
        env.deleteProperty("_CURRENT_WORK_FLOW_");
        // Announces the cleared selection by passing null as the new current WorkFlow.
        env.fireCurrentObjectEvent("WorkFlow",null);
		return null;
		}
	}
}
