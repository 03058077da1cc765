/*
 * Pnuts script function, taking no arguments, that returns every definition held by the server's
 * definition manager by querying it with a null filter.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllUTDefinitions extends PnutsFunctionEx 
{
    public getAllUTDefinitions()
    {
        super("getAllUTDefinitions", new int[1], "getAllUTDefinitions()");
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
            // The cast on null selects the Filter overload of getObjects; the result is returned
            // unconverted, unlike getFilteredUTDefinitions.
            return getServer(ctx).getATDefinitionManager().getObjects((Filter)null);

        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }

}
