/*
 * Script function that shows a time picker through the session environment, seeded with an
 * optional Time, and returns the chosen Time. It returns null outside a session environment.
 * Unlike selectDateDialog, it wraps any exception, including a failed argument cast, in a
 * PnutsException bound to the context.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class selectTimeDialog extends PnutsFunctionEx
{
    public selectTimeDialog()
    {
        super("selectTimeDialog", new int[] {0,1}, "selectTimeDialog([Time time])");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        Time result = null;
        try
        {
            Environment env = getEnvironment(ctx);
            if (env instanceof SessionEnvironment)
            {
                Time def = null;
                // When no argument is given the default stays null, and the dialog gets no
                // starting value.
                if (args.length == 1)
                    def = (Time)args[0];
                result = ((SessionEnvironment)env).selectTimeDialog(def);
            }
            return result;
        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
