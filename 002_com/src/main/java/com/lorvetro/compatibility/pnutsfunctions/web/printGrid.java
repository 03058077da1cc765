/*
 * Script function that accepts five grid-printing arguments. Once the argument count is checked,
 * it always throws a PnutsException that wraps FunctionNotSupportedException.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printGrid extends PnutsFunctionEx
{
    public printGrid()
    {
        super("printGrid", new int[] {5}, "printGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale)");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        // A call with a valid argument count still prints nothing and ends in this error.
        throw new PnutsException(new FunctionNotSupportedException("printGrid"), ctx);
    }
}
