/*
 * Module initializer that clears the context's packages and then registers each listed function
 * name for autoloading. After registering a name it resolves it to confirm that it is defined. An
 * unresolved name and any thrown error are written to the EventLog, and the loop goes on to the
 * next name.
 */
package com.lorvetro.compatibility.functions.workinstruction;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
  /**
   * Each entry serves both as the autoload name and as the symbol checked afterwards, so it must
   * equal the script name a function passes to super, as with deleteWorkInstruction.
   */
  static String[] javaFunctions = new String[]{
      "createWorkInstruction",
      "createWorkInstructionFilter",
      "deleteWorkInstruction",
      "displayDocument",
      "getFilteredWorkInstructionCount",
      "getFilteredWorkInstructions",
      "getWorkInstruction"
    };

  public Object execute(Context env) {
    env.clearPackages();
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], env);
      try {
        Object symbol =
            env.resolveSymbol(javaFunctions[i].intern());
        if (symbol == null)
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
      } catch (Throwable t) {
        EventLog.writeError(t.getMessage());
      }
    }
    return null;
  }
}
