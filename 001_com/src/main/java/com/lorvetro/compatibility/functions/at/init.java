/*
 * Pnuts module initializer that registers this package's script functions by name. execute first
 * clears the context's packages, then for each name in javaFunctions calls autoloadFunction and
 * uses resolveSymbol to check that a symbol now resolves. Failures are written to EventLog and
 * never stop the loop, so the module loads whatever functions it can, and execute returns null.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{

	/**
	 * Names are autoloaded and checked in this order; any entry whose symbol is still not found
	 * after autoloading is logged as SYMBOL_NOT_DEFINED.
	 */
	static String[] javaFunctions = new String[]{"clearUTDefinitionCache",
                                                 "clearAllUTRowCache",
                                                 "clearUTRowCache",
                                                 "createUTHandler",
                                                 "createUTDefinition",
                                                 "createUTDefinitionFilter",
                                                 "createUTRowFilter",
                                                 "getAllUTDefinitions",
                                                 "getUTDefinition",
                                                 "getUTRowRevisions",
                                                 "getFilteredUTDefinitionCount",
                                                 "getFilteredUTDefinitions",
                                                 "getFilteredUTRowCount",
                                                 "getFilteredUTRows",
                                                 "getFilteredHistoricalUTRowCount",
                                                 "getFilteredHistoricalUTRows",
                                                 "getHistoricalUTRowRevisions",
                                                 "getTopFilteredUTRows",
                                                 "getTopFilteredHistoricalUTRows"
                                                 };
    public Object execute(Context context)
    {
    	// Packages are cleared before any autoloading, so the functions are registered into a
    	// context with no packages set.
    	context.clearPackages();
		for (int i=0; i<javaFunctions.length; i++)
		{
			autoloadFunction(javaFunctions[i], context);

			try
			{
				// intern() hands resolveSymbol the JVM's canonical String for the name.
				Object o = context.resolveSymbol(javaFunctions[i].intern());
				if(o == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
			}
			catch(Throwable t)
			{
				// Any Throwable from resolution is logged by its message only, and the loop still
				// processes the next name.
				EventLog.writeError(t.getMessage());
			}
		}

		return null;
    }


}
