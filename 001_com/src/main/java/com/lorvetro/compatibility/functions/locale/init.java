/*
 * Module initializer for the locale script functions: after clearing the context's packages, it
 * autoloads each listed name and checks that the name then resolves, logging SYMBOL_NOT_DEFINED
 * otherwise.
 */
package com.lorvetro.compatibility.functions.locale;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	static String javaFunctions[] = {
		"createLocaleFilter",
		"getAllLocales",
		"getFilteredLocale"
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
				// The error is only logged, so the loop goes on with the remaining names.
				EventLog.writeError(e.getMessage());
			}
		}
		return null;
	}
}
