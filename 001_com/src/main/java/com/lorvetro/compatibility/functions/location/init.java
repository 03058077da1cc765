/*
 * Module initializer for the location script functions: it clears the context's packages, then for
 * each name in javaFunctions autoloads it, resolves the interned name and logs SYMBOL_NOT_DEFINED
 * when nothing is bound.
 */
package com.lorvetro.compatibility.functions.location;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	static String javaFunctions[] = {
		"clearLocationCache",
		"createLocation",
		"createLocationFilter",
		"getAllLocationNames",
		"getAllLocations",
		"getFilteredLocationCount",
		"getFilteredLocations",
		"getLoadedLocationNames",
		"getLoadedLocations",
		"getLocation"
	};

	public Object execute(Context ctx){
		ctx.clearPackages();
		for (int idx=0; idx<javaFunctions.length; idx++) {
			autoloadFunction(javaFunctions[idx], ctx);
			try {
				String str = javaFunctions[idx];
				Object tmp = ctx.resolveSymbol(str.intern());
				if (tmp == null) {
					String errorstr = "SYMBOL_NOT_DEFINED: " + str;
					EventLog.writeError(errorstr);
				}
			}
			catch (Throwable e) {
				// Only the message is logged, so one bad name does not stop the rest from loading.
				EventLog.writeError(e.getMessage());
			}
		}
		return null;
	}
}
