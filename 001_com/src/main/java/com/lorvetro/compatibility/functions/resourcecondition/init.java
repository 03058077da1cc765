/*
 * Module initializer that clears the context's imported packages, then autoloads each listed
 * resource condition function in array order and checks that its symbol resolves.
 */
package com.lorvetro.compatibility.functions.resourcecondition;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
  static String[] javaFunctions =  {
    "clearResourceConditionCache",
    "createResourceConditionFilter",
    "createResourceCondition",
    "getFilteredResourceConditionCount",
    "getFilteredResourceConditions",
    "getResourceCondition",
  };

  public Object execute(Context ctx)
    {
      ctx.clearPackages();
      for (int i=0; i<javaFunctions.length; i++)
        {
          autoloadFunction(javaFunctions[i], ctx);
          try {
            // A null resolution is logged as SYMBOL_NOT_DEFINED and any Throwable is logged by its
            // message, so one failing name does not stop the remaining names from loading.
            Object value = ctx.resolveSymbol(javaFunctions[i].intern());
            if (value == null)
              EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
          } catch (Throwable e) { EventLog.writeError(e.getMessage()); }
        }
      return null;
    }
}
