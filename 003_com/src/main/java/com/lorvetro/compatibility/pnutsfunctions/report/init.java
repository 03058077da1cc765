/*
 * Makes the report script functions available in a Pnuts context. execute clears the context's
 * packages, then autoloads each name in javaFunctions and resolves it again. Any name that still
 * resolves to null is written to the event log as SYMBOL_NOT_DEFINED, and execute returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	static String[] javaFunctions = new String[] {
		"clearReportCache",
		"clearReportDataDefinitionCache",
		"clearReportDesignCache",
		"createReport",
		"createReportDataDefinition",
		"createReportDataSet",
		"createReportDesign",
		"getReportToolManager",
		"getReportByKey",
		"getReportDataDefinition",
		"getReportDesign",
		"createReportDataDefinitionFilter",
		"createReportDesignFilter",
		"createReportFilter",
		"getFilteredReportDataDefinitions",
		"getFilteredReportDesigns",
		"getFilteredReports",
		
	};
	public Object execute(Context context)
    {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			// Only the resolve step is guarded, so a failed lookup is logged and the loop goes on
			// to the next name; an exception thrown by autoloadFunction itself ends execute.
			try {
				// log functions that could not be resolved after autoloading
				Object foundFunction = context.resolveSymbol(javaFunctions[i].intern());
				if (foundFunction == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}
        return null;
    }
}
