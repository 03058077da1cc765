package com.lorvetro.compatibility.pnutsfunctions.labelvariable;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * A class to group all the pnuts functions of this package into a module.
 * Each listed function is registered for autoloading when the module is loaded.
 */
public class init extends ModuleBase {


  /**
   * Each entry is a function name the module autoloads; a name that later fails to resolve is only
   * logged.
   */
  static String javaFunctions[]
          = {
              "createLabelVariable", 
              "getLabelVariables", 
              "getLabelVariable",
              "createLabelVariableFilter",
              "getAllLabelVariables",
              "getFilteredLabelVariableCount",
              "getFilteredLabelVariables"
};

  @Override
  public Object execute(Context context) {
    // Packages are cleared before the functions are registered, so registration starts from an
    // empty package list.
    context.clearPackages();
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);
      // log functions that do not resolve to a symbol
      try {
        // The name is interned before lookup, and a null symbol means the name did not resolve
        // after autoloading.
        Object symbol = context.resolveSymbol(javaFunctions[i].intern());
        if (symbol == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
        }
      } catch (Throwable e) {
        EventLog.writeError(e.getMessage());
      }
    }
    return null;
  }
}
