/*
 * Pnuts script function that asks the server's definition manager to create a definition from one
 * name and returns whatever the manager returns.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUTDefinition extends PnutsFunctionEx 
{
    public createUTDefinition()
    {
        super("createUTDefinition", new int[] { 1 }, "createUTDefinition(String name)");
    }


    protected Object exec(Object[] argv, Context ctx)
    {
        if(!defined(argv.length))
        {
            undefined(argv, ctx);
            return null;
        }

        try
        {
            // A non-String argument fails the cast, and the ClassCastException is rethrown by the
            // catch below as a PnutsException.
            return getServer(ctx).getATDefinitionManager().create((String)argv[0]);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
