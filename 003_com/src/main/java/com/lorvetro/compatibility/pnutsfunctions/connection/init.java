/*
 * Module initializer that clears the context's packages and then, for each listed function name,
 * registers it for autoloading and checks that the name now resolves in ctx.
 */
package com.lorvetro.compatibility.pnutsfunctions.connection;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * # @stat_class Connections
 * # @stat_desc Functions to get connections.
 */
public class init extends ModuleBase {

  static String[] javaFunctions = {
    "clearConnectionCache",
    "createConnectionFilter",
    "getFilteredConnections"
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
        EventLog.writeError(tex.getMessage());
      }
    }
    return null;
  }
}
