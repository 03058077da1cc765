/*
 * Pnuts module initializer: execute clears the context's packages, then for each of the seven
 * listed function names asks autoloadFunction to register it and checks that the name now resolves
 * in the context. A name that resolves to null, or a lookup that throws, is only written to the
 * event log and the loop goes on to the next name.
 */
package com.lorvetro.compatibility.functions.workschedule;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  /* Class Constants: --------------------------------------- */

  static String[] javaFunctions = {"clearWorkScheduleCache", "createWorkSchedule",
                                   "createWorkScheduleFilter", "getWorkScheduleByKey", "getWorkScheduleByName",
                                   "getFilteredWorkScheduleCount", "getFilteredWorkSchedules"};

  /* Class Methods: ----------------------------------------- */

  /**
   * Registers the module's functions in the given context.
   *
   * @param ctx The context.
   *
   * @return null
   */
  public Object execute(Context ctx) {
    ctx.clearPackages();

    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[ i ], ctx);

      try {
        // Resolving right after autoloading confirms the name became a symbol; the interned form
        // of the name is what gets looked up.
        Object sym = ctx.resolveSymbol(javaFunctions[ i ].intern());

        if (sym == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[ i ]);
        }
      }
      catch (Throwable ex) {
        EventLog.writeError(ex.getMessage());
      }
    }

    return null;
  }
}
