/*
 * Pnuts script function that counts the rows matching a filter and returns the count as a Long.
 * Unlike getFilteredHistoricalUTRowCount, it does not touch the filter's historical setting. The
 * row manager comes from the optional second argument, or else from the definition named by the
 * filter's object identifier.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.client.UTRow;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUTRowCount extends PnutsFunctionEx 
{
    public getFilteredUTRowCount()
    {
        super("getFilteredUTRowCount", new int[] { 1,2 }, 
              "getFilteredUTRowCount(Object filter, [UTDefinition atDef] )");
    }


    protected Object exec(Object[] argv, Context ctx)
    {
        if(!defined(argv.length))
        {
            undefined(argv, ctx);
            return null;
        }
        try{
            Filter filter = retrieveFilterFromArgument(argv[0], UTRow.class, ctx);
            
            UTDefinition atDef = null;
            if(argv.length == 2)
            {
                atDef = (UTDefinition)argv[1];
            }
            else if (filter instanceof Filter)
            {
                atDef = (UTDefinition)getServer(ctx).getATDefinitionManager().getObject(((Filter)filter).getObjectIdentifier());
            }

            return new Long(getServer(ctx).getATManager(atDef).getATRowCount(filter));

        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
