/*
 * Module entry point: execute clears ctx's packages, then autoloads each of the ten order-step and
 * process-step names in javaFunctions, checking that each resolves and logging problems to
 * EventLog.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = new String[] {
		"clearOrderStepCache",
		"clearProcessStepCache",
		"createOrderStepFilter",
		"createProcessStepFilter",
		"getFilteredOrderSteps",
		"getFilteredProcessSteps",
		"getOrderStepByKey",
		"getOrderStepByName",
		"getLoadedOrderSteps",
		"getFilteredOrderStepCount"
	};

	public Object execute(Context ctx) {
		ctx.clearPackages();
		for(int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);

			try {
				// A name that resolves to null is logged as SYMBOL_NOT_DEFINED, and a thrown
				// lookup error is logged by its message; either way the loop continues with the
				// next name.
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
