package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * This is the ModuleBase class that incorporates the methods used to configure the
 * PNUTS Object Model Extension for the processing of Label objects.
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
      "clearLabelCache",
      "clearLabelHistoryCache",
      "createLabel",
      "createLabelFilter",
      "createLabelHistoryFilter",
      "getAllLabelHistoryObjects",
      "getAllLabels",
      "getFilteredLabelCount",
      "getFilteredLabelHistoryCount",
      "getFilteredLabelHistoryObjects",
      "getFilteredLabels",
      "getLabelByGUID",
      "getLabelByKey",
      "getLabelByName",
      "getLabelHistoryByKey",
      "getLabelHistoryObjects",
      "getLabelsByLabelDesign",
      "getLabelsByObject"
   }; // end javaFunctions

   // ----------------------------------------------------------------------------------
   // Module Method Overrides (from ModuleBase).
   // ----------------------------------------------------------------------------------

   public Object execute(Context context)
   {
      // Packages are cleared so that every name below is found as an autoloaded function of this
      // module.
      context.clearPackages();

      for (int i = 0; i < javaFunctions.length; i++)
      {
         // Each function is registered, then resolved at once so that a name with no matching
         // class is reported when the module loads rather than at first call.
         autoloadFunction(javaFunctions[i], context);

         try
         {
            Object o = context.resolveSymbol(javaFunctions[i].intern());

            if (o == null)
            {
               // An unresolved name is logged but does not stop the remaining functions from
               // loading.
               EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            }
         } catch (Throwable t)
         {
            // Throwable is caught so that one broken function class does not prevent the rest of
            // the list from loading.
            EventLog.writeError(t.getMessage());
         } // end try/catch
      } // end for

      return null;
   } // end execute
} // end init
