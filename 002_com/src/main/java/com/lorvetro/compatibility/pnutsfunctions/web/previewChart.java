/*
 * Script function that accepts 2, 4 or 8 arguments for a chart preview. Once the argument count is
 * checked, it always fails with FunctionNotSupportedException wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class previewChart extends PnutsFunctionEx
{
    public previewChart()
    {
        super("previewChart", new int[] {2,4,8}, "previewChart(DsChart chart, boolean useDefault [, String title, boolean bFooter [, double top, double bottom, double left, double right]])");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        // A call that passes the argument-count check ends in this error, and no preview is
        // produced.
        throw new PnutsException(new FunctionNotSupportedException("previewChart"), ctx);
    }
}
