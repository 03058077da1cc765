package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function returning the WorkFlows held in the client cache.
 */
public class getLoadedWorkFlows extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public getLoadedWorkFlows()
	{
		super("getLoadedWorkFlows", new int[] { 0 }, "getLoadedWorkFlows()");
  }

	/**
	 * Returns a list of all resident WorkFlow objects.
	 *
	 * @param args  No arguments are allowed.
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
			List l = getServer(context).getWorkFlowManager().getCachedObjects();
			// Copies the cache list into a Vector, so the caller gets a separate list object.
			return new Vector(l);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
