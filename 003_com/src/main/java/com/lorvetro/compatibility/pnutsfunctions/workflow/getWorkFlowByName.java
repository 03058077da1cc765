package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function fetching a saved WorkFlow by name.
 */
public class getWorkFlowByName extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public getWorkFlowByName()
	{
		super("getWorkFlowByName", new int[] { 1 }, "getWorkFlowByName(String name)");
  }

	/**
	 * Returns the saved WorkFlow object on the server with the name specified
	 * in the argument.
	 *
	 * @param args  name String name of the WorkFlow to return.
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
			return getServer(context).getWorkFlowManager().getObject( (String)args[0] );
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
