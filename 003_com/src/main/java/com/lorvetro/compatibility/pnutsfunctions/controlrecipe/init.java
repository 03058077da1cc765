/*
 * Module initializer for the control recipe functions. It clears the context's packages, then
 * registers each listed name for autoloading and checks that it resolves as a symbol in ctx.
 * Problems are logged and never stop the loop.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * # @stat_class Control Recipes
 * # @stat_desc functions for retrieving control recipes from
 *                the server.
 */
public class init extends ModuleBase {

  /**
   * Names of the functions this module registers; after autoloading, each one must resolve in ctx,
   * or a SYMBOL_NOT_DEFINED error naming it is written to the event log.
   */
  static String[] javaFunctions = {
    "clearControlRecipeCache",
    "clearProcessStepControlRecipeCache",
    "getControlRecipeByKey",
    "getControlRecipeByName",
    "getProcessStepControlRecipeByKey",
    "getProcessStepControlRecipeByName",
    "createControlRecipeFilter",
    "createProcessStepControlRecipeFilter",
    "getFilteredControlRecipes",
    "getFilteredProcessStepControlRecipes",
    "getLoadedControlRecipes"
  };

  public Object execute( Context ctx ) {
    ctx.clearPackages();
    for ( int i = 0; i < javaFunctions.length; i++ ) {
      autoloadFunction( javaFunctions[i], ctx );
      try {
        Object symbol = ctx.resolveSymbol( javaFunctions[i].intern() );
        if(symbol == null) {
           EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
        }
      } catch(Throwable tex) {
        // Any Throwable from resolving a name is logged by its message alone, and registration
        // moves on to the next name.
        EventLog.writeError(tex.getMessage());
      }
    }
    return null;
  }
}
