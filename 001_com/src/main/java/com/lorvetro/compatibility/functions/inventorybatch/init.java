package com.lorvetro.compatibility.functions.inventorybatch;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

   /**
    * Each name must match a function class in this package; all six are autoloaded and
    * pre-resolved below.
    */
   static String javaFunctions[] = { 
		"clearInventoryBatchCache", 
		"createInventoryBatchFilter" ,
	    "getFilteredInventoryBatchCount", 
		"getFilteredInventoryBatches" ,
		"getInventoryBatchByKey", 
		"getInventoryBatchByName" };

   public Object execute(Context ctx) {
      
	  // this resets the packages we will search for functions
      ctx.clearPackages();
      // The array length is read once, before the loop.
      int size = javaFunctions.length;

      // autoload all java functions
      for (int i = 0; i < size; i++) {

         autoloadFunction(javaFunctions[ i ], ctx);

         // now attempt to resolve them so they will be in the cache
         // when the client calls them
         try {

			// Resolving each name here fills the cache before scripts call it; a null result or an
			// exception is logged and the loop goes on.
			Object o = ctx.resolveSymbol(javaFunctions[ i ].intern());
            if (o == null) {
               EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
         } catch (Throwable t) {
            EventLog.writeError(t.getMessage());
         }
      }
      return null;
   }

}
