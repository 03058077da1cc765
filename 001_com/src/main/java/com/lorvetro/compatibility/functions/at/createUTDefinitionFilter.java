/*
 * Pnuts script function, taking no arguments, that returns a new UTDefinitionFilter bound to the
 * context's server.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.UTDefinitionFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUTDefinitionFilter extends PnutsFunctionEx 
{
    public createUTDefinitionFilter()
    {
        // new int[1] is an array holding the single count 0, matching the empty argument list in
        // the usage string.
        super("createUTDefinitionFilter", new int[1], "createUTDefinitionFilter()");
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
           return new UTDefinitionFilter(getServer(ctx));
        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }

}
