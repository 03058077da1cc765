/*
 * Makes the application functions named in javaFunctions available to Pnuts scripts: each name is
 * set up for autoloading in the given context and then resolved once as a check.
 */
package com.lorvetro.compatibility.pnutsfunctions.application;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Initializes Application pnuts functions
 */
public class init
   extends ModuleBase {

   /**
    * Each entry serves both as the autoload name and as the symbol looked up right afterwards.
    */
   static String [] javaFunctions = {
      "clearApplicationCache",
      "createApplication",
      "createApplicationFilter",
      "createApplicationItem",
      "createConfigurationProperty",
      "deleteApplication",
      "getApplication",
      "getFilteredApplicationCount",
      "getFilteredApplications"
   };

   public Object execute(Context ctx) {
      ctx.clearPackages();

      for (int i = 0; i < javaFunctions.length; i++) {
         autoloadFunction(javaFunctions[i], ctx);

         try {
            Object obj = ctx.resolveSymbol(javaFunctions[i].intern());

            // A null result or any throwable is only written to the event log, so one bad name
            // does not stop the rest.
            if (obj == null)
                com.lorvetro.core.eventlog.EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);

         } catch (Throwable t) {
            com.lorvetro.core.eventlog.EventLog.writeError(t.getMessage());
         }

      }
      return null;
   }
}
