/*
 * Pnuts script function that resolves its one argument into a Filter targeting UTDefinition. It
 * returns, as a Long, the number of definitions the definition manager counts for that filter.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUTDefinitionCount extends PnutsFunctionEx 
{
    public getFilteredUTDefinitionCount()
    {
        super("getFilteredUTDefinitionCount", new int[] { 1 }, "getFilteredUTDefinitionCount(Object filter)");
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
            Filter filter = retrieveFilterFromArgument(argv[0], UTDefinition.class, ctx);
            // Any failure while resolving the filter or counting reaches the script as a
            // PnutsException from the catch below.
            return new Long(getServer(ctx).getATDefinitionManager().getCount(filter));
        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }

}
