/*
 * Module entry point: execute clears the context's packages, then autoloads each name in
 * javaFunctions and checks that it resolves in ctx, writing problems to EventLog instead of
 * failing.
 */
package com.lorvetro.compatibility.pnutsfunctions.namedpath;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = new String[] {
		"clearNamedPathCache",
		"createNamedPath",
		"createNamedPathFilter",
		"getFilteredNamedPaths",
		"getNamedPath"
	};

	public Object execute(Context ctx) {
		ctx.clearPackages();
		for(int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);

			// A failed lookup is only logged, so the loop still goes on to the remaining names.
			try {
				Object o = ctx.resolveSymbol(javaFunctions[i].intern());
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
