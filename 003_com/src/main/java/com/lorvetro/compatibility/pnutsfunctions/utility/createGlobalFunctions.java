/*
 * Forwards a subroutine name to the environment's createGlobalFunctions together with the current
 * Pnuts context, and returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createGlobalFunctions
    extends PnutsFunctionEx
{
    public createGlobalFunctions()
    {
        super("createGlobalFunctions", new int[] {1}, "createGlobalFunctions(String subroutineName)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            // A non-String argument fails this cast, and that ClassCastException, like any failure
            // inside the environment call, is rethrown wrapped in PnutsException.
            getEnvironment(context).createGlobalFunctions((java.lang.String) args[0], context);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }

        return null;
    }
}
