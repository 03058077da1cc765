/*
 * Fetches a user group by numeric key through the user-group manager's getObject(long). Any Number
 * is accepted, and longValue drops a fraction, so 12.7 looks up key 12. A null or non-number
 * argument throws, and that error is rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUserGroupByKey extends PnutsFunctionEx
{
    public getUserGroupByKey()
    {
        super("getUserGroupByKey", new int[] { 1 },
              "getUserGroupByKey(long key)");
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
            return getServer(context).getUserGroupManager().
                   getObject(((Number)args[0]).longValue());
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }
}
