/*
 * Finds the historical version of an access privilege by key and site id, for a Pnuts script. It
 * builds a historical AccessPrivilegeFilter, adds a key search and a site id search, queries the
 * manager, and returns the first match or null.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;

public class getHistoricalAccessPrivilegeByKey extends PnutsFunctionEx
{
  public getHistoricalAccessPrivilegeByKey()
  {
    super("getHistoricalAccessPrivilegeByKey", 
            new int[]{2}, 
            "getHistoricalAccessPrivilegeByKey(long key, String siteId)");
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
      // A null key returns null at once, before any filter is built or the server is reached.
      if (args[0] == null)
      {
        return(null);
      }

      boolean returnVector = false;
      AccessPrivilegeFilter f = new AccessPrivilegeFilter(getServer(context));
      f.setHistorical(true);
      // The key may be any Number and is narrowed with longValue; the site id must be a String or
      // null, or the cast fails and becomes a PnutsException.
      f.addSearchBy((short)2, (short)1, ((Number)args[0]).longValue());
      ManagerSupport.addSearchSiteIdBy(f, (short)1, (String)args[1]);

      List l = getServer(context).getAccessPrivilegeManager().getObjects(f);      
      // An empty result gives null rather than an error, and when several rows match only the
      // first element of the list is returned.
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
