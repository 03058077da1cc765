/*
 * Script function that accepts exactly four arguments but never opens a browser. Once the argument
 * count is checked, it throws a PnutsException that wraps FunctionNotSupportedException.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.jacob.com.Variant;
import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class launchInternetExplorer extends PnutsFunctionEx
{
    private static final Variant VARIANT_TRUE = new Variant(true);
    private static final Variant VARIANT_FALSE = new Variant(false);

    public launchInternetExplorer()
    {
        super("launchInternetExplorer", new int[] {4},
              "launchInternetExplorer(String url, boolean addressBar, boolean statusBar, boolean toolBar)");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }
        // A call that passes the argument-count check still ends here with an error, so scripts
        // get no return value from this function.
        throw new PnutsException(new FunctionNotSupportedException("launchInternetExplorer"), ctx);
    }
}
