/*
 * Registers the label data definition script functions in a Pnuts context. It clears the context's
 * packages, asks the module base to autoload each listed function, then resolves each name and
 * logs an error when the name does not resolve.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
  /**
   * Each name here is autoloaded and then looked up by execute. A name that fails to resolve only
   * produces a log entry.
   */
  static String[] javaFunctions = new String[]
  {
    "clearLabelDataDefinitionCache",
    "createLabelDataDefinition",
    "createLabelDataDefinitionFilter",
    "deleteLabelDataDefinition",
    "getAllLabelDataDefinitions",
    "getLabelDataDefinition",
    "getFilteredLabelDataDefinitionCount",
    "getFilteredLabelDataDefinitions"
  };

  public Object execute(Context context)
  {
    context.clearPackages();
    for (int i=0; i<javaFunctions.length; i++)
    {
      autoloadFunction(javaFunctions[i], context);
      
      try
      {
        // The interned name is resolved. A Throwable from the lookup is logged with its message,
        // and the loop moves on to the next name.
        Object o = context.resolveSymbol(javaFunctions[i].intern());
        if (o==null) EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
      }
      catch (Throwable t)
      {
        EventLog.writeError(t.getMessage());
      }
    }
    return null;
  }
}
