/*
 * Registers this package's script functions with Pnuts when the module runs. Each name in
 * javaFunctions is set up for autoloading and then resolved at once, so a name that cannot be
 * found is written to the event log instead of stopping the loop.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Initialize auto load per package.
 */
public class init extends ModuleBase
	{
	static String[] javaFunctions =
		{
		"clearBomCache",
		"createBOM",
		"createBomFilter",
		"createBomItem",
		"createBomItemFilter",
		"getBom",
		"getBomItem",
		"getConsumptionVector",
		"getExpandedConsumptionVector",
		"getFilteredBomCount",
		"getFilteredBoms",
		"getTemplateBomByBomName",
		"getTemplateBomByPartNumber" };

	public Object execute(Context context)
		{
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++)
			{
			autoloadFunction(javaFunctions[i], context);
			try
				{
				Object symbol = context.resolveSymbol(
					javaFunctions[i].intern());
				if (symbol == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: "
						+ javaFunctions[i]);
				}
			catch (Throwable any)
				{
				// A failure on one name is logged by its message, and the loop moves on to the
				// next name.
				EventLog.writeError(any.getMessage());
				}
			}
		return null;
		}
	}
