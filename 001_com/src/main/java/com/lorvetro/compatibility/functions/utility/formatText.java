/*
 * Exposes a script function that passes a String through unchanged and turns null into an empty
 * string. A non-String argument fails the cast and is rethrown as a PnutsException bound to the
 * context.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class formatText extends PnutsFunctionEx
{
    public formatText()
    {
        super("formatText", new int[] { 1 },
            "formatText(String text)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        String text;

        try
        {
            text = (String) args[0];
            if (text != null)
                return text;
            else
                return "";
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
