/*
 * Script function that accepts zero to two arguments, an optional name and an append flag, for
 * writing text. Once the argument count is checked, it always throws FunctionNotSupportedException
 * wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class writeTextFile extends PnutsFunctionEx
{
    public writeTextFile()
    {
        super("writeTextFile", new int[] {0,1,2}, "writeTextFile([String name [, boolean append]])");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }
        // No file is written, whatever arguments pass the check.
        throw new PnutsException(new FunctionNotSupportedException("writeTextFile"), ctx);
    }
}
