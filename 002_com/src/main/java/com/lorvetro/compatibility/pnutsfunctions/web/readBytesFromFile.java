/*
 * Script function that accepts zero or one argument for reading a file's bytes. Once the argument
 * count is checked, it always throws FunctionNotSupportedException wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class readBytesFromFile extends PnutsFunctionEx
{
    public readBytesFromFile ()
    {
        super("readBytesFromFile", new int[] {0,1}, "readBytesFromFile([String fileName])");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }
        // No file is read, whether or not a file name was given.
        throw new PnutsException(new FunctionNotSupportedException("readBytesFromFile"), ctx);
    }
}
