/*
 * Counts the access privileges that match a filter argument and returns the count to a Pnuts
 * script. The argument is first turned into a filter by retrieveFilterFromArgument, which is given
 * the AccessPrivilege class.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

public class getFilteredAccessPrivilegeCount extends PnutsFunctionEx
{
  public getFilteredAccessPrivilegeCount()
  {
    super("getFilteredAccessPrivilegeCount", 
                         new int[]{1}, 
                         "getFilteredAccessPrivilegeCount(Object filter)");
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
      // The count is boxed in a Long so the script receives an object; a result that is not a
      // Filter fails the cast and is wrapped as a PnutsException.
      return(new Long(getServer(context).getAccessPrivilegeManager().getCount((Filter)f)));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }

}
