/*
 * Registers the WorkFlow script functions with a Pnuts context. It clears the context's packages,
 * then autoloads each name in javaFunctions and resolves it, logging an error for any name that
 * resolves to null.
 */
package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
	static String[] javaFunctions =
	{
		"clearWorkFlowCache",
		"createWorkFlow",
		"createWorkFlowFilter",
		"createWorkFlowHistoryFilter",
		"deleteWorkFlow",
		"getAllWorkFlowNames",
		"getAllWorkFlows",
		"getCurrentWorkFlow",
		"getFilteredWorkFlowCount",
		"getFilteredWorkFlowHistory",
		"getFilteredWorkFlowHistoryCount",
		"getFilteredWorkFlows",
		"getTopFilteredWorkFlowHistory",
		"getWorkFlowByKey",
		"getWorkFlowByName",
		"getLoadedWorkFlows",
		"setCurrentWorkFlow"
	};

	public Object execute(Context context)
	{
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++)
		{
			autoloadFunction(javaFunctions[i], context);
			try
			{
				Object tmpObj = context.resolveSymbol(javaFunctions[i].intern());
				if (tmpObj == null)
				{
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			}
			catch (Throwable e)
			{
				// Catching Throwable here only logs the message, so a failure resolving one name
				// never stops the rest from being loaded.
				EventLog.writeError(e.getMessage());
			}
		}

		return null;
	}
}
