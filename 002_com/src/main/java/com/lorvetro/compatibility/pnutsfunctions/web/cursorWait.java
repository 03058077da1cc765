package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Web variant of cursorWait: the call is accepted so scripts shared with the desktop client run
 * unchanged, but it does nothing, because the browser keeps its own cursor. A wrong count reports
 * usage.
 */
public class cursorWait extends PnutsFunctionEx
{
    public cursorWait()
    {
        super("cursorWait", new int[] {0}, "cursorWait()");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }
        // Accepted calls return null at once; no wait cursor is shown, so scripts get no busy
        // indication here.
        return null;
    }
}
