/*
 * Script function that opens a file dialog through the session environment's openFileDialogEx and
 * returns only the first element of the result as the file name. It returns null when the
 * environment is not a session environment or the dialog returns null. Exceptions are rethrown as
 * a PnutsException bound to the context.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class openFileDialog extends PnutsFunctionEx
{
    public openFileDialog()
    {
        super("openFileDialog", new int[] {0}, "openFileDialog()");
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
            String fileName = null;

            Environment env = getEnvironment(ctx);
            if (env instanceof SessionEnvironment)
              result = ((SessionEnvironment)env).openFileDialogEx();

            // Only element 0 is read and cast to String, and any other entries are dropped.
            // Returning just the name is what sets this apart from openFileDialogEx.
            if (result != null)
              fileName = (String)result[0];

            return fileName;
        }
        catch(Exception e)
        {
              throw new PnutsException(e, ctx);
        }
    }
}
