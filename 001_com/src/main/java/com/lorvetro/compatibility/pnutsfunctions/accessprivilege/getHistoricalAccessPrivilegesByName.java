/*
 * Lists all historical access privileges that match a name and returns the manager's whole result
 * to a Pnuts script.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class getHistoricalAccessPrivilegesByName extends PnutsFunctionEx
{
  public getHistoricalAccessPrivilegesByName()
  {
    super("getHistoricalAccessPrivilegesByName", 
            new int[]{1}, 
            "getHistoricalAccessPrivilegesByName(String name)");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return(null);
    }

    try
    {
      // A null name returns null at once, before any filter is built or the server is reached.
      if (args[0] == null)
      {
        return(null);
      }

      boolean returnVector = false;
      AccessPrivilegeFilter f = new AccessPrivilegeFilter(getServer(context));
      f.setHistorical(true);
      // No site id search is added, so matches from every site come back, and the list is returned
      // as is, which means it may hold several elements or none.
      f.addSearchBy((short)3, (short)1, (String)args[0]);

      return(getServer(context).getAccessPrivilegeManager().getObjects(f));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }
}
