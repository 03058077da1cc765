/*
 * Pnuts module that, when executed, clears the context's packages and autoloads each script
 * function named in javaFunctions. It then logs any name that still cannot be resolved.
 */
package com.lorvetro.compatibility.functions.bom;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  public init() {
  }

  /**
   * Each entry is passed to autoloadFunction by name, so a script function is loaded by this
   * module only if its name appears here.
   */
  static String[] javaFunctions = {
    "clearBomCache",
    "createBOM",
    "createBomFilter",
    "createBomItem",
    "createBomItemFilter",
    "getBom",
    "getBomItem",
    "getConsumptionVector",
    "getExpandedConsumptionVector",
    "getFilteredBomCount",
    "getFilteredBoms",
    "getTemplateBomByBomName",
    "getTemplateBomByPartNumber"
  };

  public Object execute(Context ctx) {

    // Set up packages
    ctx.clearPackages();

    // Autoload functions
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], ctx);
      try {
        // Resolving the interned name right after autoloading checks the registration. A null
        // result or a thrown error is only logged, and the loop goes on with the next name.
        Object obj = ctx.resolveSymbol(javaFunctions[i].intern());
        if (obj == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
        }
      } catch (Throwable t) {
        EventLog.writeError(t.getMessage());
      }
    }

    return null;
  }

}
