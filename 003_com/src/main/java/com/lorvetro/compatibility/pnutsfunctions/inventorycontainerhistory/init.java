package com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * This is the ModuleBase class that incorporates the methods used to configure the
 * PNUTS Object Model Extension for the processing of InventoryContainerHistory objects.
 * 
 * The singular method created is <code>execute</code>.  This method instantiates the
 * necessary methods.
 * 
 */

public class init extends ModuleBase
{
   // ----------------------------------------------------------------------------------
   // Static Data.
   // ----------------------------------------------------------------------------------

   static String[] javaFunctions = {
      "createInventoryContainerHistoryFilter",
      "getFilteredInventoryContainerHistories"
   }; // end javaFunctions

   // ----------------------------------------------------------------------------------
   // Module Method Overrides (from ModuleBase).
   // ----------------------------------------------------------------------------------

   public Object execute(Context context)
   {
      // Packages are cleared before loading so that each name below is resolved as an autoloaded
      // function rather than through a package.
      context.clearPackages();

      for (int i = 0; i < javaFunctions.length; i++)
      {
         // Each name is registered for autoloading, then resolved straight away so that a missing
         // function class shows up in the event log at module load.
         autoloadFunction(javaFunctions[i], context);

         try
         {
            Object o = context.resolveSymbol(javaFunctions[i].intern());

            if (o == null)
            {
               // A name that does not resolve is only logged, and loading goes on with the
               // remaining names.
               EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
         } catch (Throwable t)
         {
            // Throwable is caught so that one failing function cannot stop the rest of the module
            // from loading.
            EventLog.writeError(t.getMessage());
         } // end try/catch
      } // end for

      return null;
   } // end execute
} // end init
