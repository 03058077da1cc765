/*
 * Removes a user sequence by numeric key, optionally under an access privilege. With one argument
 * the manager's removeUserSequenceByKey receives a null privilege. With two, it receives the
 * second argument cast to AccessPrivilege, and the manager's Response is returned.
 */
package com.lorvetro.compatibility.pnutsfunctions.usersequence;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class removeUserSequenceByKey extends PnutsFunctionEx
{
    public removeUserSequenceByKey()
    {
        super(
            "removeUserSequenceByKey",
            new int[] { 1, 2 },
            "removeUserSequenceByKey(long key) || removeUserSequenceByKey(long key, AccessPrivilege accessPrivilege)");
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
            Response r = null;

            if(args.length == 1)
            {
                // longValue drops any fraction, so a key of 9.5 removes key 9.
                r = getServer(context).
                    getUserSequenceManager().removeUserSequenceByKey(((Number)args[0]).
                    longValue(), (AccessPrivilege)null);
            }
            else if(args.length == 2)
            {
                r = getServer(context).
                    getUserSequenceManager().removeUserSequenceByKey(((Number)args[0]).
                    longValue(), (AccessPrivilege)args[1]);
            }

            // If defined accepts some count other than 1 or 2, neither branch runs and r stays
            // null. Any failure is rethrown as PnutsException.
            return r;
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }

}
