/*
 * Registers the twelve PartClass script functions listed in javaFunctions with a Pnuts context.
 * execute clears the context's packages, then autoloads each name in turn and resolves it. Any
 * name that resolves to null or throws is logged.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	// names of the functions autoloaded by this module
	static String[] javaFunctions = {"clearPartClassCache","createPartClass","createPartClassFilter","deletePartClass","getDistinctFilteredPartClassColumn","getFilteredPartClassCount","getFilteredPartClasses","getHistoricalPartClassByKey","getHistoricalPartClassByName","getHistoricalPartClassesByName","getPartClassByKey","getPartClassByName"};
	
	public Object execute(Context cx) {
    	cx.clearPackages();
    	for ( int i = 0; i < javaFunctions.length; i++ ) {

    		autoloadFunction(javaFunctions[i], cx);
			try {
				// log functions that could not be resolved after autoloading
				Object ret = cx.resolveSymbol (javaFunctions[i].intern());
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
