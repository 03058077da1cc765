/*
 * Script function that accepts an optional file name for reading text. Once the argument count is
 * checked, it always throws FunctionNotSupportedException wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class readTextFile extends PnutsFunctionEx
{
    public readTextFile ()
    {
        super("readTextFile", new int[] {0,1}, "readTextFile([String fileName])");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }
        // No file is read, whatever arguments pass the check.
        throw new PnutsException(new FunctionNotSupportedException("readTextFile"), ctx);
    }
}
