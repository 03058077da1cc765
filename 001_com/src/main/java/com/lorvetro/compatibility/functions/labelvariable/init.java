package com.lorvetro.compatibility.functions.labelvariable;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Init class for label variable compatibility functions
 * This class has to contain list of names of all pnuts functions
 * implemented in package with logging which function has not been
 * loaded properly.
 */
public class init extends ModuleBase {
  /**
   * Names of pnuts functions implemented in this package
   */
  static String[] javaFunctions = {
    "createLabelVariable",
    "getLabelVariables",
    "getLabelVariable",
    "createLabelVariableFilter",
    "getAllLabelVariables",
    "getFilteredLabelVariableCount",
    "getFilteredLabelVariables"
  };
  
  /**
   * Executes init function
   */
  public Object execute(Context ctx) {
    // Package imports are cleared first so that function names resolve only through autoload.
    ctx.clearPackages();

    // resolve all java functions
    for (int i=0; i < javaFunctions.length; i++) {
      // resolve each java method
      autoloadFunction (javaFunctions[i], ctx);
      
      // verify that function has been really resolved
      try {
        // Resolving right after autoload shows whether the name really maps to a function.
        Object ret = ctx.resolveSymbol(javaFunctions[i].intern()); 
        // A missing function is logged and skipped, so loading goes on with the rest of the list.
        if (ret == null)
          EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]); 
      } catch (Throwable t) {
        // Any failure, even an Error, is logged rather than stopping init.
        EventLog.writeError(t.getMessage());
      }
    } // for
    
    // The module itself gives scripts no value.
    return null;
  }

} // init
