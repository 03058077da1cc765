/*
 * Pnuts script function, called with no arguments, that returns the work flows currently held in
 * the work flow manager's cache rather than querying for stored ones.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedWorkFlows extends PnutsFunctionEx
{
	public getLoadedWorkFlows()
	{
		super("getLoadedWorkFlows",  new int[]{0},  "getLoadedWorkFlows()");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return null;
		}
	
		{
		try
		{
	        List l = getServer(ctx).getWorkFlowManager().getCachedObjects();
	        // Copied into a new Vector, so the script gets its own list, separate from the
	        // manager's.
	        Vector v = new Vector(l);
	        return v;
		}
		catch(Exception e)
		{
			throw new PnutsException(e, ctx);
		}
		}
	}
}
