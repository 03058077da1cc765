/*
 * Script function that returns the master recipes matching a filter. The argument is resolved into
 * a filter for MasterRecipe, and the manager's getObjects result is handed back to the script
 * unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.masterrecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredMasterRecipes extends PnutsFunctionEx
{
	public getFilteredMasterRecipes()
	{
		super("getFilteredMasterRecipes", new int[] { 1 },    
			"getFilteredMasterRecipes(Object filter)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try {
			// MasterRecipe.class is the target type for the conversion, and any exception from it
			// or from the query becomes a PnutsException.
			Object filter = retrieveFilterFromArgument(args[0], MasterRecipe.class, context);

			return getServer(context).getMasterRecipeManager().getObjects((Filter) filter);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
