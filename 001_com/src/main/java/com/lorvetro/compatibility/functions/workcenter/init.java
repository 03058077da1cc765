/*
 * Registers the work center script functions with the Pnuts context when this module runs. Each
 * name in the list is handed to the module's autoload mechanism and then resolved at once, so a
 * name that cannot be defined is written to the event log during module setup instead of surfacing
 * later when a script calls it.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	/**
	 * Each entry is a script-visible function name; the loop in execute registers them in this
	 * array order.
	 */
	static String javaFunctions[] =
		{
			"clearWorkCenterCache",
			"createWorkCenterFilter",
			"createWorkCenterHistoryFilter",
			"getAllWorkCenters",
			"getCurrentWorkCenter",
			"getDistinctFilteredWorkCenterColumn",
			"getDistinctFilteredWorkCenterHistoryColumn",
			"getFilteredWorkCenterCount",
			"getFilteredWorkCenterHistory",
			"getFilteredWorkCenterHistoryCount",
			"getFilteredWorkCenters",
			"getTopFilteredWorkCenterHistory",
			"getWorkCenterByKey",
			"getWorkCenterByName",
			"setCurrentWorkCenter",
			"createWorkCenter"};

	/**
	 * Executes this module and defines all functions for this package
	 */
	public Object execute(Context context) {

		// Package state is cleared before any function is registered.
		context.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {

			autoloadFunction(javaFunctions[i], context);
			try {
				// The symbol is interned because Pnuts looks symbols up by identity; a null result
				// means autoloading produced no definition.
				Object result = context.resolveSymbol(javaFunctions[i].intern());
				if (result == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable th) {
				// Any failure is logged and the loop continues, so one bad name does not stop the
				// remaining functions from being registered.
				EventLog.writeError(th.getMessage());
			}
		}

		return null;
	}
}
