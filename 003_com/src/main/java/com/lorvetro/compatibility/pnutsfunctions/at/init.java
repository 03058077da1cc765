/*
 * Pnuts module that, when executed, clears the context's packages and then autoloads each script
 * function named in javaFunctions. After each autoload, it resolves the name as a symbol and
 * writes an error to the event log when nothing is bound. A Throwable from that step is logged by
 * its message, and the loop moves on to the next name, so one failure does not stop the remaining
 * loads. The module returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
  /**
   * The loop processes only these names, so a function not listed here is not autoloaded by this
   * module.
   */
  static String[] javaFunctions = {
                                   "clearATDefinitionCache",
                                   "clearAllATRowCache",
                                   "clearATRowCache",
                                   "createATHandler",
                                   "createATDefinition",
                                   "createATDefinitionFilter",
                                   "createATRowFilter",
                                   "getAllATDefinitions",
                                   "getATDefinition",
                                   "getATRowRevisions",
                                   "getFilteredATDefinitionCount",
                                   "getFilteredATDefinitions",
                                   "getFilteredATRowCount",
                                   "getFilteredATRows",
                                   "getFilteredHistoricalATRowCount",
                                   "getFilteredHistoricalATRows",
                                   "getHistoricalATRowRevisions",
                                   "getTopFilteredATRows",
                                   "getTopFilteredHistoricalATRows",
                                  };

  public Object execute(Context context)
  {
    // clearPackages runs once, before the loop, so it comes before every autoload that follows.
    context.clearPackages();
    for (int i = 0; i < javaFunctions.length; i++)
    {
      autoloadFunction(javaFunctions[i],context);
      try
      {
        // The name is interned before it is passed to resolveSymbol, giving resolveSymbol the
        // canonical String instance.
        Object rtn = context.resolveSymbol(javaFunctions[i].intern());
        if (rtn == null)
        {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      }
      catch(Throwable t)
      {
        EventLog.writeError(t.getMessage());
      }
    }

    return null;
  }
}
