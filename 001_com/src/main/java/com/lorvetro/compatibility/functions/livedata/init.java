/*
 * Module initializer that registers the three LiveDataGroup callback-assignment functions for
 * autoloading. It checks each by resolving its name in the context and writes SYMBOL_NOT_DEFINED
 * or the exception message to the event log on failure.
 */
package com.lorvetro.compatibility.functions.livedata;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = {
			"assignLiveDataDataChangeFunction",
			"assignLiveDataAsynchReadFunction",
			"assignLiveDataAsynchWriteFunction"
	};

	public Object execute(Context context){
		context.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				Object temp = context.resolveSymbol(javaFunctions[i].intern());
				if (temp == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			}
			catch( Throwable t) {
				EventLog.writeError(t.getMessage());
			}
		}

		return null;
	}

}
