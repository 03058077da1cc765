/*
 * Exposes a script function that takes no arguments and returns the Time from the server utility
 * manager's getDBTime, rethrowing any failure as a PnutsException bound to the script context.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDBTime extends PnutsFunctionEx
{
    public getDBTime()
    {
        // new int[1] is the array {0}, so zero is the only declared argument count.
        super("getDBTime", new int[1], "getDBTime()");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        Time t;

        try
        {
            t = getServer(context).getUtilityManager().getDBTime();
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }

        return t;
    }
}
