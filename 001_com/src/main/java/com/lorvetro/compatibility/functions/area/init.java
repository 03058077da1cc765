/*
 * Registers the area script functions named in javaFunctions with a Pnuts context, autoloading
 * each name and then resolving it.
 */
package com.lorvetro.compatibility.functions.area;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String [] javaFunctions = new String [] {
		"clearAreaCache",
		"createArea",
		"createAreaFilter",
		"getAreaByKey",
		"getAreaByName",
		"getFilteredAreaCount",
		"getFilteredAreas",		
	};
	
	public Object execute (Context context) {
		context.clearPackages ();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction (javaFunctions [i], context);
			try {
				// Resolution uses the interned name; a null result logs SYMBOL_NOT_DEFINED and any
				// Throwable logs its message, so the loop continues.
				Object obj = context.resolveSymbol (javaFunctions [i].intern ());
				if (obj == null)
					EventLog.writeError ("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
			} catch (Throwable t) {
				EventLog.writeError (t.getMessage ());
			}
		}
		
		return null;
	}
}
