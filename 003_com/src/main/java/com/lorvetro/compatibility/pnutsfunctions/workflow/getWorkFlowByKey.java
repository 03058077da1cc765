package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function fetching a saved WorkFlow by its primary key.
 */
public class getWorkFlowByKey extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public getWorkFlowByKey()
	{
		super("getWorkFlowByKey", new int[] { 1 }, "getWorkFlowByKey(long key)");
  }

	/**
	 * Returns the saved WorkFlow object on the server with the primary key
	 * specified in the argument.
	 *
	 * @param args  key long primary key.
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
			// Any numeric script value is accepted and converted to a long key.
			return getServer(context).getWorkFlowManager().getObject( ((Number)args[0]).longValue() );
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
