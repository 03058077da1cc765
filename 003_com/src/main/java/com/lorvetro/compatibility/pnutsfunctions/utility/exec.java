/*
 * Starts an external process from a command string through Runtime.exec and hands the resulting
 * Process back to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This is a wrapper to call exec using a PNUTS external function.
 */
public class exec
    extends PnutsFunctionEx
{
    public exec()
    {
        super("exec", new int[] {1}, "exec(String execPath)");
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
            String path = (String) args[0];

            // A null or empty path returns null without starting anything.
            if ((path == null) || (path.length() <= 0))
            {
                return null;
            }
            else
            {
                // Runtime.exec(String) splits the command on whitespace, so arguments can follow
                // the program name, but a quoted path containing spaces is not kept together.
                return Runtime.getRuntime().exec(path);
            }
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
