/*
 * Script function that opens a file dialog through the session environment and returns its whole
 * Object[] result unchanged. openFileDialog calls the same dialog but keeps only the first
 * element.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class openFileDialogEx extends PnutsFunctionEx
{
    public openFileDialogEx()
    {
        super("openFileDialogEx", new int[] {0}, "openFileDialogEx()");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        try
        {
            Object[] result = null;

            Environment env = getEnvironment(ctx);
            if (env instanceof SessionEnvironment)
              result = ((SessionEnvironment)env).openFileDialogEx();

            // Null comes back both outside a session environment and when the dialog itself yields
            // null, so callers cannot tell these two cases apart.
            return result;

        }
        catch(Exception e)
        {
            // The exception is wrapped with the context so that the script sees it as a Pnuts
            // error.
            throw new PnutsException(e, ctx);
        }
    }
}
