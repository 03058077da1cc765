/*
 * Fetches a user group by name through the user-group manager's getObject(String). The argument is
 * cast to String, so a value of another type throws ClassCastException, which is rethrown as
 * PnutsException. Whatever getObject returns goes back to the script unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUserGroupByName extends PnutsFunctionEx
{
    public getUserGroupByName()
    {
        super(
            "getUserGroupByName",
            new int[] { 1 },
            "getUserGroupByName(String userGroupName)");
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
            return getServer(context).getUserGroupManager().getObject(
                (String)args[0]);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }
}
