/*
 * Returns the access privileges that match a filter argument to a Pnuts script. The argument is
 * resolved by retrieveFilterFromArgument for the AccessPrivilege class and then handed to the
 * manager's getObjects.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

public class getFilteredAccessPrivileges extends PnutsFunctionEx
{
  public getFilteredAccessPrivileges()
  {
    super("getFilteredAccessPrivileges", 
            new int[]{1}, 
            "getFilteredAccessPrivileges(Object filter)");
  }

  protected Object exec(Object[] args, pnuts.lang.Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return(null);
    }

    try
    {
      Object f = retrieveFilterFromArgument(args[0], com.lorvetro.compatibility.client.AccessPrivilege.class, context);
      // Whatever getObjects returns goes back to the script unchanged; any exception is rethrown
      // as a PnutsException.
      return(getServer(context).getAccessPrivilegeManager().getObjects((Filter)f));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }

}
