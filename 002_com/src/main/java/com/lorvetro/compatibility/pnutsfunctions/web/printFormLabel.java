/*
 * Script function that accepts six label-printing arguments. Once the argument count is checked,
 * it always throws a PnutsException that wraps FunctionNotSupportedException.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printFormLabel extends PnutsFunctionEx
{
    public printFormLabel()
    {
        super("printFormLabel", new int[] {6}, "printFormLabel(Form form, boolean useDefault, double width, double height, int x, int y)");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        // Even a call with a valid argument count prints nothing and ends here.
        throw new PnutsException(new FunctionNotSupportedException("printFormLabel"), ctx);
    }
}
