package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * This class is the object that is instantiated when the functions are
 * autoloaded.
 * It is supposed to define all the functions managed by accessprivilege.
 */
public class init extends ModuleBase
{
  /**
   * Every name here is autoloaded and then checked; a name without a matching function class is
   * logged as SYMBOL_NOT_DEFINED rather than stopping the load.
   */
  static String[] javaFunctions =
  {
    "clearAccessPrivilegeCache"
  , "createAccessPrivilege"
  , "createAccessPrivilegeFilter"
  , "deleteAccessPrivilege"
  , "getDistinctFilteredAccessPrivilegeColumn"
  , "getFilteredAccessPrivilegeCount"
  , "getFilteredAccessPrivileges"
  , "getHistoricalAccessPrivilegeByKey"
  , "getHistoricalAccessPrivilegeByName"
  , "getHistoricalAccessPrivilegesByName"
  , "getAccessPrivilegeByKey"
  , "getAccessPrivilegeByName"
  };

  /**
   * Constructor
   *
   */
  public init()
  {
  }

   /**
    * Autoloads the functions of this module and logs any that are not defined.
    *
    * @param  context
    *         The current working context
    *
    * @return  Always null
    */
  public Object execute(Context context)
  {
    // Packages are cleared before loading so the symbols resolve in a fresh package state for this
    // module.
    context.clearPackages();
    for(int i=0; i<javaFunctions.length; i++)
    {
      autoloadFunction(javaFunctions[i], context);
      try
      {
        Object f;
        // The name is interned before resolveSymbol, so the lookup uses the canonical String
        // instance for the symbol.
        if ((f = context.resolveSymbol(javaFunctions[i].intern())) == null)
        {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      }
      catch (Throwable t)
      { 
        EventLog.writeError(t.getMessage());
      }
    }
    return(null);
  }
}
