package com.lorvetro.compatibility.pnutsfunctions.persistentobject;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Module initializer that registers the persistent object script functions by name.
 */
public class init extends ModuleBase {

	// names of the functions autoloaded by this module
	static String[] javaFunctions = {"createPersistentObject","createPersistentObjectFilter","deleteLocalPersistentObject","getLocalFilteredPersistentObjectVector"};

	public Object execute(Context cx) {
    	cx.clearPackages();
    	for ( int i = 0; i < javaFunctions.length; i++ ) {

    		autoloadFunction(javaFunctions[i], cx);
			try {
				// log functions that could not be resolved after autoloading
				Object ret = cx.resolveSymbol (javaFunctions[i].intern());
				// A name that does not resolve is logged and loading carries on with the next one.
				if (  ret== null ) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				EventLog.writeError( t.getMessage() );
	  		}
    	}
		return null;
	}
}
