/*
 * Module initializer for the list script functions. Each name in javaFunctions is registered for
 * autoloading and then resolved in the context. An event-log error is written when the name
 * resolves to null or resolution throws, and the loop never stops early.
 */
package com.lorvetro.compatibility.functions.list;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * list function init
 */
public class init extends ModuleBase {
	/**
	 * Each name is used both for autoloading and for the resolveSymbol check, so a name that
	 * cannot be resolved is logged as SYMBOL_NOT_DEFINED.
	 */
	static String[] javaFunctions = {
		"clearListCache",
		"createDsList",
		"deleteList",
		"getAllLists", 
		"getFilteredListCount", 
		"getFilteredLists", 
		"getList", 
		"createListFilter" 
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
