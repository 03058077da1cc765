/*
 * Returns the user groups that match a filter the script supplies. The argument is converted by
 * retrieveFilterFromArgument with UserGroup.class as the type, cast to Filter and handed to the
 * user-group manager's getObjects. Its result is returned unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUserGroups extends PnutsFunctionEx
{
    public getFilteredUserGroups()
    {
        super("getFilteredUserGroups", new int[] { 1 },
              "getFilteredUserGroups(Object filter)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        Object ret = null;
        try
        {
            // A converted value that is not a Filter fails the cast on the next statement, and the
            // catch wraps that error in PnutsException.
            Object filter = retrieveFilterFromArgument(args[0],
                                                       UserGroup.class,
                                                       context);
            ret = getServer(context).getUserGroupManager().getObjects(
                (Filter)filter);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
        return ret;
    }
}
