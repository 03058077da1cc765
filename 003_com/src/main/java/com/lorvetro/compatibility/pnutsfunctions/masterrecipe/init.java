/*
 * Module initializer that registers the master recipe script functions. For each name in
 * javaFunctions it sets up autoloading, then resolves the symbol. If nothing is bound or an error
 * is thrown, it writes to the event log and moves on to the next name.
 */
package com.lorvetro.compatibility.pnutsfunctions.masterrecipe;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
	/**
	 * Function names to autoload, in the order they are registered.
	 */
	static String[] javaFunctions = {
		"clearMasterRecipeCache",
		"createMasterRecipeFilter",
		"createMasterRecipe",
		"getFilteredMasterRecipeCount",
		"getFilteredMasterRecipes",
		"getMasterRecipe",
		"getMasterRecipeByExtendedRevision",
	};

	public Object execute(Context context)
	{
		context.clearPackages();

		for (int i=0; i < javaFunctions.length; i++)
		{
			autoloadFunction( javaFunctions[ i ], context);

			try
			{
				// Resolving right after autoloadFunction checks that the name now resolves to
				// something. The name is interned first, so the lookup uses the canonical String
				// instance.
				Object fn = context.resolveSymbol( javaFunctions[i].intern() );

				if (fn==null)
				{
					EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
				}
			}
			catch (Throwable t)
			{
				EventLog.writeError(t.getMessage());
			}
		}

		return null;
	}

}
