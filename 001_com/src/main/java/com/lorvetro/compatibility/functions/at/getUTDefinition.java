/*
 * Pnuts script function that looks up a definition by name in the server's definition manager and
 * returns the result of getObject.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUTDefinition extends PnutsFunctionEx 
{
    public getUTDefinition()
    {
        super("getUTDefinition", new int[] { 1 }, "getUTDefinition(String name)");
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
            // A non-String argument fails the cast, and the ClassCastException reaches the script
            // as a PnutsException.
            return getServer(ctx).getATDefinitionManager().getObject((String)argv[0]);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
