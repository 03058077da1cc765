/*
 * Pnuts script function that takes one UTDefinition and empties the cache kept for that
 * definition's key; any other argument type raises a PnutsException wrapping an
 * IllegalArgumentException.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearUTRowCache extends PnutsFunctionEx 
{
    public clearUTRowCache()
    {
        super("clearUTRowCache", new int[] { 1 }, "clearUTRowCache(UTDefinition atDef)");
    }


    protected Object exec(Object[] argv, Context ctx)
    {
        if(!defined(argv.length))
        {
            undefined(argv, ctx);
            return null;
        }

        if (argv[0] instanceof UTDefinition)
        {
            UTDefinition atDef = (UTDefinition)argv[0];
            // Looks up the factory cache of the context's site by the definition's key and clears
            // it, then the function returns null.
            getSiteCache(ctx).getATFactoryCache(atDef.getKey()).clear();
            return null;
        }
        else
        {
            throw new PnutsException(new IllegalArgumentException("Expecting " +
                                         "argument UTDefinition : " + argv[0]), ctx);
        }

    }

}
