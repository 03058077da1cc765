/*
 * Script function that counts master recipes matching a filter. The argument is first turned into
 * a filter for the MasterRecipe class, then passed to the master recipe manager's count.
 */
package com.lorvetro.compatibility.pnutsfunctions.masterrecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredMasterRecipeCount extends PnutsFunctionEx
{
	public getFilteredMasterRecipeCount()
	{
		super("getFilteredMasterRecipeCount", new int[] { 1 },    
			"getFilteredMasterRecipeCount(Object filter)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try {
			// The raw script value is resolved against MasterRecipe.class, and the result is cast
			// to Filter below.
			Object filter = retrieveFilterFromArgument(args[0], MasterRecipe.class, context);

			// The manager's count is wrapped in a Long before it goes back to the script.
			return new Long(getServer(context).getMasterRecipeManager().getCount((Filter) filter));
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
