/*
 * Registers the work center class script functions with the Pnuts context when this module runs.
 * Each listed name is autoloaded and then resolved right away, and any name that yields no
 * definition, or any error while resolving it, is written to the event log while the rest carry
 * on.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	/**
	 * These are the names scripts can call; each is registered in this array order.
	 */
	static String javaFunctions[] =
		{
			"clearWorkCenterClassCache",
			"createWorkCenterClass",
			"createWorkCenterClassFilter",
			"deleteWorkCenterClass",
			"getDistinctFilteredWorkCenterClassColumn",
			"getFilteredWorkCenterClassCount",
			"getFilteredWorkCenterClasses",
			"getHistoricalWorkCenterClassByKey",
			"getHistoricalWorkCenterClassByName",
			"getHistoricalWorkCenterClassesByName",
			"getWorkCenterClassByKey",
			"getWorkCenterClassByName"};

	/**
	 * Executes this module and defines all functions for this package
	 */
	public Object execute(Context context) {

		// Package state is cleared before the functions are registered.
		context.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {

			autoloadFunction(javaFunctions[i], context);
			try {
				// Interning matches Pnuts symbol lookup by identity; a null result means the name
				// was not defined.
				Object result = context.resolveSymbol(javaFunctions[i].intern());
				if (result == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable th) {
				// Errors are logged and swallowed so the loop still registers the remaining names.
				EventLog.writeError(th.getMessage());
			}
		}

		return null;
	}
}
