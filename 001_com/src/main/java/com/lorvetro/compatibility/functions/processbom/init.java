/*
 * Module initializer for the process BOM functions: it clears the context's packages, autoloads
 * every name in javaFunctions, then resolves the interned name and logs SYMBOL_NOT_DEFINED when
 * the result is null.
 */
package com.lorvetro.compatibility.functions.processbom;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = { "clearProcessBomCache",
			"createProcessBillOfMaterials", "createProcessBomFilter",
			"getProcessBom", "getFilteredProcessBomCount",
			"getFilteredProcessBoms","getProcessBomByExtendedRevision"

	};

	public Object execute(Context context) {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				Object sym = context.resolveSymbol(javaFunctions[i].intern());
				if (sym == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: "
							+ javaFunctions[i]);
				}
			} catch (Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}

}
