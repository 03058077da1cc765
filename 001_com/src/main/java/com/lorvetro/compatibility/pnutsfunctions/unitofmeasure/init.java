/*
 * Registers the unit of measure script functions, such as createUnitOfMeasureFilter and
 * clearUnitOfMeasureCache, with a Pnuts context: after clearing its packages, execute autoloads
 * each listed name and resolves it, logging a null result or a thrown error and continuing with
 * the remaining names.
 */
package com.lorvetro.compatibility.pnutsfunctions.unitofmeasure;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = new String[] {
			"createUnitOfMeasure",
			"getUnitOfMeasureBySymbol",
			"clearUnitOfMeasureCache",
			"createUnitOfMeasureFilter",
			"getFilteredUnitOfMeasureCount",
			"getFilteredUnitOfMeasures"			
	};

	public Object execute(Context context) {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);

			try {
				Object o = context.resolveSymbol(javaFunctions[i].intern());
				if (o == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
