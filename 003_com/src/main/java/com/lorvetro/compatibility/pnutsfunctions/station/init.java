package com.lorvetro.compatibility.pnutsfunctions.station;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * This class provides the initialization of all the Pnuts functions for the station business object.
 *
 */
public class init extends ModuleBase
{
   /**
    * Each name is autoloaded from this package and checked afterwards; the blank line only
    * separates cache and filter helpers from the other functions.
    */
   static String[] javaFunctions =
   {
      "clearStationCache",
      "createStationFilter",
      
      "getAllStations",
      "getFilteredStationCount",
      "getFilteredStations",
      "getStation",
      "setStation",
      "createStation"
   };

   /**
    * Creates the Pnuts functions.
    *
    * @param ctx Context
    *
    * @throw PnutsException
    */
   public Object execute(Context ctx)
   {
      // Packages are cleared before the functions are registered.
      ctx.clearPackages();
      for(int i = 0; i < javaFunctions.length; i++) 
      {
         autoloadFunction(javaFunctions[i], ctx);
         try
         {
            // A missing symbol or a resolution error is logged and the loop goes on to the next
            // name.
            Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
            if(symbol == null) EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
         }
         catch(Throwable t) { EventLog.writeError(t.getMessage()); }
      }
      return null;
   }
}
