package com.lorvetro.compatibility.pnutsfunctions.masterrecipe;

import com.lorvetro.compatibility.dorvilin.DorvilinFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMasterRecipeByExtendedRevision extends DorvilinFunctionEx
{
	public getMasterRecipeByExtendedRevision()
	{
		super("getMasterRecipeByExtendedRevision", new int[] { 1, 2 },    
			"getMasterRecipeByExtendedRevision(String name, int firstVersionLevel)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try
		{
			// Both arguments are cast to String, so a call with a single argument fails here with
			// an index error wrapped in a PnutsException.
			return getServer(context).getMasterRecipeManager().getMasterRecipeWithExtendedRevision((String)args[0],(String)args[1]);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
