/*
 * Exposes a script function that takes no arguments and returns what getActiveDBDatabaseURL on the
 * server's database info returns. Any failure is rethrown as a PnutsException bound to the
 * context.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDatabaseName extends PnutsFunctionEx
{
    public getDatabaseName()
    {
        // new int[1] is the array {0}, so zero is the only declared argument count.
        super("getDatabaseName", new int[1], "getDatabaseName()");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            return getServer(context).getDBInfo().getActiveDBDatabaseURL();
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
