/*
 * Module initializer for the task group script functions: it registers each name in javaFunctions
 * for autoloading, then resolves the symbol and writes an EventLog error for each name that
 * resolves to null or throws.
 */
package com.lorvetro.compatibility.functions.taskgroup;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase{
	static String[] javaFunctions = new String[]{
		"clearTaskGroupCache",
		"createTaskGroup",
		"createTaskGroupFilter",
		"getFilteredTaskGroupCount",
		"getFilteredTaskGroups",
		"getTaskGroupByName",
	};
	
	public Object execute(Context context){
		context.clearPackages();
		for(int i=0; i<javaFunctions.length; i++){
			autoloadFunction(javaFunctions[i], context);
			try{
				Object symbolExists = context.resolveSymbol(javaFunctions[i].intern());
				if(symbolExists==null){
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			}catch (Throwable e){
				// The error is logged and not rethrown, so one failing name does not stop the
				// remaining names in the loop.
				EventLog.writeError(e.getMessage());
			}
		}
		
		return null;
	}
}
