/*
 * Module initializer that registers getLibraryByName and getLibraryByKey for autoloading, then
 * resolves each name in the context to confirm it is bound.
 */
package com.lorvetro.compatibility.functions.library;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions = {
    		"getLibraryByName"
    		, "getLibraryByKey"
		};

    public Object execute(Context context){
		context.clearPackages();

		for(String function : javaFunctions) {
			autoloadFunction(function, context);
			try {
	      		// A null result or a thrown error is only logged, and the loop goes on to the next
	      		// name.
	      		Object temp = context.resolveSymbol(function.intern());
	      		if (temp == null) {
	      			EventLog.writeError("SYMBOL_NOT_DEFINED: " +function);
	      		}
	      	}
	      	catch( Throwable t) {
	      		EventLog.writeError(t.getMessage());
	      	}
		}

		return null;
    }

}
