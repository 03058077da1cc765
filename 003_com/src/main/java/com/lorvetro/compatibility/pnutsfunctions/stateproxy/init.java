package com.lorvetro.compatibility.pnutsfunctions.stateproxy;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * This class is the initialization of all the Pnuts functions for the state proxy business object.
 *
 */
public class init extends ModuleBase
{
   /**
    * The names must match the function classes in this package; a name that does not resolve is
    * logged as SYMBOL_NOT_DEFINED.
    */
   static String[] javaFunctions =
   {
      "createStateProxy",
      "createStateProxyFilter",
      "getStateProxyByName",
      "getFilteredStateProxy"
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
      // Packages are cleared first so that the registration starts from a fresh package state.
      ctx.clearPackages();
      for(int i = 0; i < javaFunctions.length; i++) 
      {
         autoloadFunction(javaFunctions[i], ctx);
         try
         {
            // Resolution errors are caught per name and logged, so the remaining functions still
            // load.
            Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
            if(symbol == null) EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
         }
         catch(Throwable t) { EventLog.writeError(t.getMessage()); }
      }
      return null;
   }
}
