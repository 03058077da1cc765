/*
 * Registers the application log script functions named in javaFunctions with a Pnuts context,
 * autoloading each and then resolving it.
 */
package com.lorvetro.compatibility.functions.applicationlogitem;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String [] javaFunctions = new String [] {
		"writeApplicationLogMessage",
		"getApplicationLogMessages",
		"getApplicationLogMessagesCount",
	};
	
	public Object execute (Context context) {
		context.clearPackages ();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction (javaFunctions [i], context);
			try {
				// Unresolved names are logged as SYMBOL_NOT_DEFINED and lookup errors by their
				// message, so registration goes on for the remaining names.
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
