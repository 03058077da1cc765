package com.lorvetro.compatibility.pnutsfunctions.site;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * This class provides the initialization of all the Pnuts functions for the site business object.
 *
 */
public class init extends ModuleBase
{
   /**
    * Each name must match a function class in this package for autoloading to find it; the blank
    * line only groups creation functions apart from lookups.
    */
   static String[] javaFunctions =
   {
      "clearSiteCache",
      "createSite",
      "createSiteFilter",

      "getSiteByKey",
      "getSiteByName",
      "getFilteredSiteCount",
      "getFilteredSites"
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
      // Packages are cleared before registering, so the functions are defined in a fresh package
      // state.
      ctx.clearPackages();
      for(int i = 0; i < javaFunctions.length; i++) 
      {
         autoloadFunction(javaFunctions[i], ctx);
         try
         {
            // A name that fails to resolve is logged rather than thrown, so one missing function
            // does not stop the others from loading.
            Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
            if(symbol == null) EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
         }
         catch(Throwable t) { EventLog.writeError(t.getMessage()); }
      }
      return null;
   }
}
