/*
 * Returns every historical user group with a given name. It builds a historical UserGroupFilter
 * with an equal-name criterion only, adding no site criterion. The full list from the user-group
 * manager is returned rather than a single element.
 */
package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.client.UserGroupFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalUserGroupsByName extends PnutsFunctionEx
{
    public getHistoricalUserGroupsByName()
    {
        super("getHistoricalUserGroupsByName", new int[] { 1 },
              "getHistoricalUserGroupsByName(String name)");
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
            // A null name returns null rather than an empty list.
            if(args[0] == null)
                return null;

            boolean returnVector = false;
            UserGroupFilter f = new UserGroupFilter(
                getServer(context));
            f.setHistorical(true);
            // search by name, equal
            f.addSearchBy((short)3,
                          (short)1,
                          (String)args[0]);

            // Unlike the single-record lookups, the whole list from getObjects is returned and may
            // be empty. Failures are rethrown as PnutsException.
            return getServer(context).getUserGroupManager().
                   getObjects(f);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }
}
