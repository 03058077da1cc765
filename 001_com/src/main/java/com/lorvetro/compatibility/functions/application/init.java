/*
 * Registers the application script functions named in javaFunctions with a Pnuts context: each
 * name is autoloaded and then resolved, and a failed resolution is logged rather than thrown.
 */
package com.lorvetro.compatibility.functions.application;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String [] javaFunctions = new String [] {
		"clearApplicationCache",
		"createApplication",
		"createApplicationFilter",
		"createApplicationItem",
		"createConfigurationProperty",
		"deleteApplication",
		"getApplication",
		"getFilteredApplicationCount",
		"getFilteredApplications",		
	};
	
	public Object execute (Context context) {
		context.clearPackages ();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction (javaFunctions [i], context);
			try {
				// A null symbol logs SYMBOL_NOT_DEFINED with the name, and any Throwable is logged
				// by its message, so one bad name does not stop the loop.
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
