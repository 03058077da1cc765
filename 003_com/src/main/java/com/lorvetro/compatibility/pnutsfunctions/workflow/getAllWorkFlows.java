package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function returning every saved WorkFlow on the server.
 */
public class getAllWorkFlows extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public getAllWorkFlows()
	{
		super("getAllWorkFlows", new int[] { 0 }, "getAllWorkFlows()");
  }

	/**
	 * Returns a list of all saved WorkFlow objects on the server.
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
			// The cast to Filter picks the Filter overload for the null argument; null here means
			// no filtering.
			return getServer(context).getWorkFlowManager().getObjects((Filter)null);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
