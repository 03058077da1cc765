/*
 * Pnuts script function that resolves its one argument into a Filter targeting UTDefinition and
 * returns the matching definitions from the definition manager as a Vector.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.core.utility.Utility;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUTDefinitions extends PnutsFunctionEx 
{
    public getFilteredUTDefinitions()
    {
        super("getFilteredUTDefinitions", new int[] { 1 }, "getFilteredUTDefinitions(Object filter)");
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
            Object filter = retrieveFilterFromArgument(argv[0], UTDefinition.class, ctx);
            // The manager's result is passed through Utility.toVector, whereas getAllUTDefinitions
            // returns its getObjects result unconverted.
            return Utility.toVector(getServer(ctx).getATDefinitionManager().getObjects((Filter)filter));
        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }

}
