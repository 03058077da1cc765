package com.lorvetro.compatibility.functions.ldtagsetdefinition;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Init class for live data tag set definition compatibility functions
 * This class has to contain list of names of all pnuts functions
 * implemented in package with logging which function has not been
 * loaded properly.
 */
public class init extends ModuleBase {
  /**
   * Names of pnuts functions implemented in this package
   */
  static String[] javaFunctions = {
    "clearLiveDataTagSetDefinitionCache",
    "createLiveDataTagSetDefinition",
    "createLiveDataTagSetDefinitionFilter",
    "getFilteredLiveDataTagSetDefinitionCount",
    "getFilteredLiveDataTagSetDefinitions",
    "getLiveDataTagSetDefinitionByKey",
    "getLiveDataTagSetDefinitionByName"
  };
  
  /**
   * Executes init function
   */
  public Object execute(Context ctx) {
    // Imports are cleared so each listed name is resolved by autoload alone.
    ctx.clearPackages();

    // resolve all java functions
    for (int i=0; i < javaFunctions.length; i++) {
      // resolve each java method
      autoloadFunction (javaFunctions[i], ctx);
      
      // verify that function has been really resolved
      try {
        // The name is resolved again to confirm autoload really defined it.
        Object ret = ctx.resolveSymbol(javaFunctions[i].intern()); 
        // A missing function is logged by name and the loop goes on.
        if (ret == null)
          EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]); 
      } catch (Throwable t) {
        // Throwable is caught so one broken function cannot stop the others from loading.
        EventLog.writeError(t.getMessage());
      }
    } // for
    
    return null;
  }

} // init
