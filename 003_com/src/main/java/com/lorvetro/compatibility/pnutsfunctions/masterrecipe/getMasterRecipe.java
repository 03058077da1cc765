/*
 * Script function that fetches one master recipe by name, choosing the lookup by argument count.
 * One argument uses the manager's getObject, and two pass the name and part revision to
 * getMasterRecipeWithRevision.
 */
package com.lorvetro.compatibility.pnutsfunctions.masterrecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMasterRecipe extends PnutsFunctionEx
{
	public getMasterRecipe()
	{
		super("getMasterRecipe", new int[] { 1, 2 },    
			"getMasterRecipe(String name [, String partRevision]) || getMasterRecipe(String revision)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try {
			// For example, getMasterRecipe("Mix") takes this branch, while getMasterRecipe("Mix",
			// "B") goes to the revision lookup.
			if (args.length==1)
			{
				return getServer(context).getMasterRecipeManager().getObject((String) args[0]);
			}
			else
			{
				return getServer(context).getMasterRecipeManager().getMasterRecipeWithRevision((String)args[0],(String)args[1]);
			}
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
