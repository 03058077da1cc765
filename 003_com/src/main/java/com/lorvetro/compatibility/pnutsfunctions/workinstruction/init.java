/*
 * Module initializer that registers each listed function name for autoloading in the Pnuts
 * context. It then resolves the symbol at once, so a name that does not resolve is logged as
 * SYMBOL_NOT_DEFINED.
 */
package com.lorvetro.compatibility.pnutsfunctions.workinstruction;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = { "createWorkInstruction", "createWorkInstructionFilter", "deleteWorkInstruction", "displayDocument", "getFilteredWorkInstructionCount", "getFilteredWorkInstructions", "getWorkInstruction" };

	public Object execute(Context context) {
		context.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);

			try {
				// Resolving right after registration checks each name at module start rather than
				// at its first script call.
				Object symbol = context.resolveSymbol(javaFunctions[i].intern());

				if (symbol == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				// Only the message is logged, and the loop goes on, so one failing name does not
				// stop the rest from being registered.
				EventLog.writeError(t.getMessage());
			}
		}

		return null;
	}
}
