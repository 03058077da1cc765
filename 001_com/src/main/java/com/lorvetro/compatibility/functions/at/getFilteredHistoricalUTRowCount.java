/*
 * Pnuts script function that counts the rows matching a filter after switching the filter to
 * historical mode, and returns the count as a Long. The first argument is resolved by
 * retrieveFilterFromArgument with UTRow as the target class. The manager that runs the count
 * belongs to the optional second argument, or else to the definition named by the filter's object
 * identifier.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.client.UTRow;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalUTRowCount extends PnutsFunctionEx 
{
    public getFilteredHistoricalUTRowCount()
    {
        super("getFilteredHistoricalUTRowCount", new int[] { 1, 2 }, 
              "getFilteredHistoricalUTRowCount(Object filter, [UTDefinition atDef] )");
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
            // filter is already typed Filter, so this test fails only on null; a null filter skips
            // the historical flag and the lookup, and atDef stays null unless passed in.
            if(filter instanceof Filter)
            {
                ((Filter)filter).setHistorical(true);
            }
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
