/*
 * Registers the label design script functions in a Pnuts context. It clears the context's
 * packages, autoloads each listed name and logs any name that then fails to resolve, so a missing
 * function shows in the event log instead of stopping the module.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldesign;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
  static String[] javaFunctions = new String[]
  {
    "clearLabelDesignCache",
    "createLabelDesign",
    "createLabelDesignFilter",
    "getLabelDesign",
    "getAllLabelDesigns",
    "getFilteredLabelDesignCount",
    "getFilteredLabelDesigns"
  };

  public Object execute(Context context)
  {
    context.clearPackages();
    for (int i=0; i<javaFunctions.length; i++)
    {
      autoloadFunction(javaFunctions[i], context);
      
      try
      {
        Object o = context.resolveSymbol(javaFunctions[i].intern());
        if (o==null) EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
      }
      catch (Throwable t)
      {
        // The loop continues after a failed lookup, so one bad name does not stop the remaining
        // functions from loading.
        EventLog.writeError(t.getMessage());
      }
    }
    return null;
  }
}
