/*
 * Sets up the editor task module by clearing the context's packages, then autoloading each listed
 * script function and resolving its symbol at once. Any name that resolves to null, or whose
 * lookup throws, is written to the event log as an error.
 */
package com.lorvetro.compatibility.functions.editortask;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase{
  static String[] javaFunctions = {"clearEditorTaskCache","createEditorTask","createEditorTaskFilter","getFilteredEditorTaskCount","getFilteredEditorTasks","getEditorTaskByName"};

  public Object execute(Context context) {
		context.clearPackages();	  
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i],context);
			// Resolve each symbol right away and log any that is missing
			try {
				Object symbol = context.resolveSymbol(javaFunctions[i].intern());
				if(symbol == null)
					EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
			}
			catch(Throwable t) {EventLog.writeError(t.getMessage());}
		}
		return null;
  }
}
