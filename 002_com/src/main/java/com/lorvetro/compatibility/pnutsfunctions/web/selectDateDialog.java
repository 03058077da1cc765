/*
 * Script function that shows a date picker through the session environment, with an optional Time
 * as the starting value, and returns the chosen Time. It returns null outside a session
 * environment.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;

public class selectDateDialog extends PnutsFunctionEx
{
    public selectDateDialog()
    {
        super("selectDateDialog", new int[] {0,1}, "selectDateDialog([Time date])");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        Time result = null;
        Environment env = getEnvironment(ctx);
        if (env instanceof SessionEnvironment)
        {
            Time def = null;
            // Without an argument, null is passed as the default. An argument that is not a Time
            // throws ClassCastException, which this method does not wrap.
            if (args.length == 1)
                def = (Time)args[0];

            result = ((SessionEnvironment)env).selectDateDialog(def);
        }
        return result;
    }
}
