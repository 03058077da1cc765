/*
 * Looks up one historical user group by numeric key within a site. exec builds a UserGroupFilter
 * on the server and switches it to historical records. It adds a key criterion and, through
 * ManagerSupport, a site-id criterion, then returns the first object the manager finds, or null
 * when none match.
 */
package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UserGroupFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalUserGroupByKey extends PnutsFunctionEx
{
    public getHistoricalUserGroupByKey()
    {
        super("getHistoricalUserGroupByKey", new int[] { 2 },
              "getHistoricalUserGroupByKey(long key, String siteId)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            // A null key returns null before any filter is built or any server call is made.
            if(args[0] == null)
                return null;

            boolean returnVector = false;
            UserGroupFilter f = new UserGroupFilter(
                getServer(context));
            f.setHistorical(true);
            // search by key, equal
            f.addSearchBy((short)2,
                          (short)1,
                          ((Number)args[0]).longValue());
            ManagerSupport.addSearchSiteIdBy(f,
                (short)1,
                (String)args[1]);

            List l = getServer(context).getUserGroupManager().
                     getObjects(f);
            // When several records match, only the first in the manager's list order is returned.
            // An empty list yields null.
            if(l.size() <= 0)
                return null;
            return l.get(0);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }
}
