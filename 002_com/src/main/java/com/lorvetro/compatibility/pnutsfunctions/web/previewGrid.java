/*
 * Script function that accepts five grid-preview arguments. Once the argument count is checked, it
 * always throws a PnutsException that wraps FunctionNotSupportedException.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class previewGrid extends PnutsFunctionEx
{
    public previewGrid()
    {
        super("previewGrid", new int[] {5}, "previewGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale)");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        // Even a call with a valid argument count produces no preview and ends here.
        throw new PnutsException(new FunctionNotSupportedException("previewGrid"), ctx);
    }
}
