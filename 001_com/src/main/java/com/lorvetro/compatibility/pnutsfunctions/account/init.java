package com.lorvetro.compatibility.pnutsfunctions.account;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * This class is the object that is instantiated when the functions are
 * autoloaded.
 * It is supposed to define all the functions managed by Account.
 */
public class init extends ModuleBase
{
  /**
   * Each name must match a function class in this package; a name that fails to resolve is only
   * logged when the module loads.
   */
  static String[] javaFunctions =
  {
    "clearAccountCache"
  , "createAccount"
  , "createAccountFilter"
  , "getAccountByName"
  , "getAllAccounts"
  , "getFilteredAccountCount"
  , "getFilteredAccounts"
  };

  public init()
  {}

  /**
   * Autoloads the functions of this module and logs any that are not defined.
   *
   * @param  context
   *         The current working context
   * @return Always null
   */
  public Object execute(Context context)
  {
    // Packages are cleared first so each symbol resolves against a fresh package state.
    context.clearPackages();
    for(int i=0; i<javaFunctions.length; i++)
    {
      autoloadFunction(javaFunctions[i], context);
      try
      {
        Object f;
        // A null result means the autoload did not define the symbol; it is logged and the next
        // name is tried.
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
