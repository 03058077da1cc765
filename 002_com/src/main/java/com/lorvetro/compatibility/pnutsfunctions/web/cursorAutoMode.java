package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Web variant of cursorAutoMode: the call is accepted so scripts shared with the desktop client run
 * unchanged, but it does nothing, because the browser keeps its own cursor. A wrong count reports
 * usage.
 */
public class cursorAutoMode extends PnutsFunctionEx
{
    public cursorAutoMode()
    {
        // Exactly one argument is expected; the flag itself is never read, so true, false or null
        // all give the same null result.
        super("cursorAutoMode", new int[] {1}, "cursorAutoMode(boolean flag)");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }
        return null;
    }
}
