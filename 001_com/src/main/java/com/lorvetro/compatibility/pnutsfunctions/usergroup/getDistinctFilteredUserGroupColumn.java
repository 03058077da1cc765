/*
 * Returns the distinct values of one user-group column for a filter the script supplies. The
 * filter argument is resolved in stages: a String is looked up as a named filter, a NamedFilter is
 * unwrapped to its Filter, and a Filter is marked distinct-only. The user-group manager's
 * getObjectAttributes is then queried for that single column.
 */
package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredUserGroupColumn extends PnutsFunctionEx
{
    public getDistinctFilteredUserGroupColumn()
    {
        super(
            "getDistinctFilteredUserGroupColumn",
            new int[] { 2 },
            "getDistinctFilteredUserGroupColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        Object resp = null;
        try
        {
            Object filter = args[1];
            // Order matters here, because the name lookup can yield a NamedFilter that the next
            // check then unwraps.
            if(filter instanceof String)
            {
                filter = getServer(context).getNamedFilterManager().getObject(
                    (String)filter);
            }

            if(filter instanceof NamedFilter)
            {
                filter = ((NamedFilter)filter).getFilter();
            }

            // When the script passed a Filter directly, that same object is changed and stays
            // distinct-only after the call.
            if(filter instanceof Filter)
            {
                ((Filter)filter).setDistinctOnly(true);
            }

            // The column name is wrapped in a one-element array. A non-null filter that is not a
            // Filter makes the cast throw, while null passes the cast unchanged.
            resp = getServer(context).getUserGroupManager().getObjectAttributes(
                new String[]{ (String)args[0] }, (Filter)filter);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
        return resp;
    }
}
