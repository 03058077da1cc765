/*
 * Loads the three application log functions into a Pnuts context, resolving each right after its
 * autoload call so that a name that stays undefined is logged.
 */
package com.lorvetro.compatibility.pnutsfunctions.applicationlogitem;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Initializes ApplicationlogItem pnuts functions
 */
public class init
   extends ModuleBase {

   static String [] javaFunctions = {
      "writeApplicationLogMessage",
      "getApplicationLogMessages",
      "getApplicationLogMessagesCount"
	   };

   public Object execute(Context ctx) {
	  ctx.clearPackages();

      for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], ctx);

				try {
	    			Object obj = ctx.resolveSymbol(javaFunctions[i].intern());

	    			// Logging instead of throwing lets the remaining names still be registered.
	    			if (obj == null)com.lorvetro.core.eventlog.EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);

				} catch (Throwable t) {
	    			com.lorvetro.core.eventlog.EventLog.writeError(t.getMessage());
				}

      }
      return null;
   }
}
