package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Web variant of beep: the call is accepted so scripts shared with the desktop client run
 * unchanged, but it does nothing, because there is no speaker of the browser to sound. A wrong
 * count reports usage.
 */
public class beep extends PnutsFunctionEx
{
    public beep()
    {
        super("beep", new int[] {0}, "beep()");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }
        // A correct call gives the script null and changes no state, the same value the
        // wrong-count branch returns.
        return null;
    }
}
