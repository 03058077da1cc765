/*
 * Pnuts script function that takes a definition name and checks through the definition manager
 * that a definition of that name exists. If it does, the function returns a new UTRowFilter for
 * that name on the context's server.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.UTRowFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUTRowFilter extends PnutsFunctionEx 
{
    public createUTRowFilter()
    {
        super("createUTRowFilter", new int[] { 1 }, "createUTRowFilter(String name)");
    }


    protected Object exec(Object[] argv, Context ctx)
    {
        if(!defined(argv.length))
        {
            undefined(argv, ctx);
            return null;
        }

        if (argv[0] instanceof String)
        {
            try
            {
                Object atDef = getServer(ctx).getATDefinitionManager().getObject((String)argv[0]);
                if(atDef == null)
                {
                    // This exception is thrown inside the try, so it passes through the catch
                    // below and reaches the caller wrapped in a further PnutsException.
                    throw new PnutsException(new IllegalArgumentException("No ATDefinition named " + argv[0]), ctx);
                }
                return new UTRowFilter(getServer(ctx), (String)argv[0]);
            }
            catch(Exception e)
            {
                throw new PnutsException(e, ctx);
            }
        }
        else
        {
            // A non-String argument is handed to undefined, the same path as a wrong argument
            // count.
            undefined(argv, ctx);
            return null;
        }
    }
}
