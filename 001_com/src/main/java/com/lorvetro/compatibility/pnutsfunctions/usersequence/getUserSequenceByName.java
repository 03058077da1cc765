/*
 * Fetches a user sequence by name through the user-sequence manager's getObject(String). The
 * argument is cast to String, so a value of another type throws ClassCastException, which is
 * rethrown as PnutsException with the script context. The lookup result is returned unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.usersequence;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUserSequenceByName extends PnutsFunctionEx
{
    public getUserSequenceByName()
    {
        super(
            "getUserSequenceByName",
            new int[] { 1 },
            "getUserSequenceByName(String name)");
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
            return getServer(context).getUserSequenceManager().getObject(
                (String)args[0]);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }
}
