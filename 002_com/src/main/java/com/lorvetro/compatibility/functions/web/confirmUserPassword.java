/*
 * Asks the current user to re-enter their password and returns Boolean TRUE only when the user
 * manager validates it, optionally against a given AccessPrivilege. The result is FALSE rather
 * than an error when there is no current user, no session environment, a null dialog result or any
 * exception.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;

public class confirmUserPassword extends PnutsFunctionEx
{
  public confirmUserPassword()
  {
    super("confirmUserPassword", new int[] {0, 1}, "confirmUserPassword() || confirmUserPassword(AccessPrivilege accessPrivilege)");
  }

  protected Object exec(Object argumentsArray[], Context context)
  {
    if (defined(argumentsArray.length))
    {
      boolean allow = false;

      try
      {
        User u = getServer(context).getUserManager().getCurrentUser();

        if (u != null)
        {
          String password = null;
          Environment env = getEnvironment(context);

          if (env instanceof SessionEnvironment) {
            // The prompt label carries the name from getNameIgnoreCrew. True is passed as the
            // third argument here, whereas the getTextEntryDialog script function passes false.
            password = ((SessionEnvironment) env).getTextEntryDialog("Password for user: " + u.getNameIgnoreCrew(), null, true);
          }

          if (password != null)
          {
            // A single argument is cast to AccessPrivilege and checked with the password; with no
            // argument, null is passed as the privilege. Any non-null result from validateUser
            // counts as success.
            if (argumentsArray.length == 1)
            {
              if (getServer(context).getUserManager().validateUser(u, password, (AccessPrivilege) argumentsArray[0]) != null) {
                allow = true;
              }
            }
            else
            {
              if (getServer(context).getUserManager().validateUser(u, password, null) != null) {
                allow = true;
              }
            }
          }
        }
      }
      catch (Exception ex)
      {
      }

      // Every exception above is swallowed, so a cast failure or a validation error also yields
      // FALSE.
      return (new Boolean(allow));
    }
    else
    {
      undefined(argumentsArray, context);
      return null;
    }
  }
}
