package com.lorvetro.compatibility.functions.ldtemplate;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Init class for live data template compatibility functions
 * <p>
 * This class has to contain list of names of all pnuts functions
 * implemented in package with logging which function has not been
 * loaded properly.
 */
public class init extends ModuleBase {
  /**
   * Names of pnuts functions implemented in this package
   */
  static String[] javaFunctions = {
    "clearLiveDataTemplateCache",
    "createLiveDataTemplate",
    "createLiveDataTemplateFilter",
    "getFilteredLiveDataTemplateCount",
    "getFilteredLiveDataTemplates",
    "getLiveDataTemplateByKey",
    "getLiveDataTemplateByName"
  };
  
  /**
   * Executes init function
   */
  public Object execute(Context ctx) {
    // Imports are cleared so the names below resolve only through autoload.
    ctx.clearPackages();

    // resolve all java functions
    for (int i=0; i < javaFunctions.length; i++) {
      // resolve each java method
      autoloadFunction (javaFunctions[i], ctx);
      
      // verify that function has been really resolved
      try {
        // The name is resolved again to confirm the function was really defined.
        Object ret = ctx.resolveSymbol(javaFunctions[i].intern()); 
        // A missing function is logged by name and skipped rather than stopping init.
        if (ret == null)
          EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]); 
      } catch (Throwable t) {
        // Any Throwable is logged so the other functions still load.
        EventLog.writeError(t.getMessage());
      }
    } // for
    
    return null;
  }

} // init
