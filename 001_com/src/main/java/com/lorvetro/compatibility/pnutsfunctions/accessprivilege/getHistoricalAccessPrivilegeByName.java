/*
 * Finds the historical version of an access privilege by name and site id, for a Pnuts script. It
 * builds a historical AccessPrivilegeFilter, adds a name search and a site id search, queries the
 * manager, and returns the first match or null.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;

public class getHistoricalAccessPrivilegeByName extends PnutsFunctionEx
{
  public getHistoricalAccessPrivilegeByName()
  {
    super("getHistoricalAccessPrivilegeByName", 
            new int[]{2}, 
            "getHistoricalAccessPrivilegeByName(String name, String siteId)");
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
      // Both arguments are cast to String, so a name or site id of any other type makes the call
      // fail with a PnutsException.
      f.addSearchBy((short)3, (short)1, (String)args[0]);
      ManagerSupport.addSearchSiteIdBy(f, (short)1, (String)args[1]);

      List l = getServer(context).getAccessPrivilegeManager().getObjects(f);
      
      // An empty result gives null, and with several matches only the first element in the list is
      // returned.
      if (l.size() <= 0)
      {
        return(null);
      }
  
      return(l.get(0));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }
}
