/*
 * Pnuts module setup for the task group functions. It clears the context's package list, then
 * registers each name in javaFunctions for autoloading and resolves it at once, logging each name
 * that does not resolve.
 */
package com.lorvetro.compatibility.pnutsfunctions.taskgroup;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	
	static String[] javaFunctions = {
	"clearTaskGroupCache",	
	"createTaskGroup",
	"createTaskGroupFilter",
	"getFilteredTaskGroupCount",
	"getFilteredTaskGroups",
	"getTaskGroupByName",
	};

	public Object execute(Context context) {
		context.clearPackages();		

		for(int i=0; i<javaFunctions.length; i++){
			autoloadFunction(javaFunctions[i], context);
			//verify that it exists...
			try{
				// Names are interned because Pnuts symbol lookup works on interned strings; a null
				// here means nothing was bound under that name.
				Object sym = context.resolveSymbol(javaFunctions[i].intern());
				if(sym == null){
					EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
				}
			} catch (Throwable t){
				EventLog.writeError(t.getMessage());
			}
		}
		
		return null;
	}
}
