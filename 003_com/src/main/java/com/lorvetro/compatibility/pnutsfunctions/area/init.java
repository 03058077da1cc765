/*
 * Sets up the area functions for Pnuts scripts: each name in javaFunctions is autoloaded into the
 * context and resolved straight away as a check.
 */
package com.lorvetro.compatibility.pnutsfunctions.area;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Initializes area pnuts functions
 */
public class init
   extends ModuleBase {

   static String [] javaFunctions = {
      "clearAreaCache",
      "createArea",
      "createAreaFilter",
      "getAreaByKey",
      "getAreaByName",
      "getFilteredAreaCount",
      "getFilteredAreas"
   };

   public Object execute(Context ctx) {
      ctx.clearPackages();

      for (int i = 0; i < javaFunctions.length; i++) {
         autoloadFunction(javaFunctions[i], ctx);

         try {
            Object obj = ctx.resolveSymbol(javaFunctions[i].intern());

            if (obj == null)
                com.lorvetro.core.eventlog.EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);

         } catch (Throwable t) {
            // Catching Throwable means that even errors raised while resolving are only logged,
            // and the loop goes on to the next name.
            com.lorvetro.core.eventlog.EventLog.writeError(t.getMessage());
         }

      }
      return null;
   }
}
