/*
 * Fetches a user sequence by numeric key through the user-sequence manager's getObject(long). Any
 * Number is accepted, and longValue drops a fraction, so 5.8 looks up key 5. A null or non-number
 * argument throws, and that error is rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.usersequence;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUserSequenceByKey extends PnutsFunctionEx
{
    public getUserSequenceByKey()
    {
        super("getUserSequenceByKey", new int[] { 1 },
              "getUserSequenceByKey(long key)");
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
            return getServer(context).getUserSequenceManager().
                   getObject(((Number)args[0]).longValue());
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }
}
