/*
 * Module initializer for the work schedule script functions. It clears the context's packages,
 * then registers each listed name for autoloading and resolves it straight away. It writes
 * SYMBOL_NOT_DEFINED to the event log when a name resolves to null. Any throwable during
 * resolution is logged by its message, and the loop goes on to the next name.
 */
package com.lorvetro.compatibility.pnutsfunctions.workschedule;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
  static String[] javaFunctions =
    {
    "clearWorkScheduleCache",
    "createWorkSchedule",
    "createWorkScheduleFilter",
    "getWorkScheduleByKey",
    "getWorkScheduleByName",
    "getFilteredWorkScheduleCount",
    "getFilteredWorkSchedules"};

  public Object execute(Context ctx)
  {
    ctx.clearPackages();

    for (int i = 0; i < javaFunctions.length; ++i)
    {
      autoloadFunction(javaFunctions[i], ctx);

      try
      {
        Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());

        if (symbol == null)
        {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      }
      catch (Throwable any)
      {
        EventLog.writeError(any.getMessage());
      }

    }

    return null;
  } // execute()
}
