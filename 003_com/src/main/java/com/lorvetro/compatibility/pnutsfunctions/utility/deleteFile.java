/*
 * Deletes the named file, or an empty directory, and returns File.delete's result as a Boolean, so
 * a missing file gives false rather than an error.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This is a wrapper to delete a file using a PNUTS external function.
 */
public class deleteFile
    extends PnutsFunctionEx
{
    public deleteFile()
    {
        super("deleteFile", new int[] {1}, "deleteFile(String fileName)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            File f = new File((java.lang.String) args[0]);
            return new Boolean(f.delete());
        }
        catch(Exception e)
        {
            // A non-String argument or a null name makes the cast or the File construction fail,
            // and that exception is wrapped in PnutsException.
            throw new PnutsException(e, context);
        }
    }
}
