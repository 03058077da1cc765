package com.lorvetro.compatibility.functions.activity;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = {
			"clearActivityCache",
			"getActivityByName",
			"getActivityByKey"};
			
	/**
	 * The package list is cleared before any function is registered, so only the names below are
	 * bound for this module.
	 */
	public Object execute(Context ctxt) {
		ctxt.clearPackages();
		
		for (int i=0; i < javaFunctions.length; i++) {
			// A name that fails to load is logged and the loop goes on, so one bad entry never
			// stops the rest.
			autoloadFunction(javaFunctions[i], ctxt);
			try {
				Object o = ctxt.resolveSymbol(javaFunctions[i].intern());
				if(o == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			}
			catch(Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
