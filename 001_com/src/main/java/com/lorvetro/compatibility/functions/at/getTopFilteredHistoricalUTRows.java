/*
 * Pnuts script function that fetches the rows matching a filter in historical mode, with the
 * filter's maximum row count set from the first argument. Unlike the other row functions, it
 * resolves the filter inline. A String is looked up as a named filter and a NamedFilter is
 * unwrapped to its Filter. That Filter then gets the row limit and the historical flag before the
 * definition is chosen from the optional fourth argument or the filter's object identifier.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredHistoricalUTRows extends PnutsFunctionEx 
{
    public getTopFilteredHistoricalUTRows()
    {
        // Registered under its own name, distinct from the non-historical class.
        super("getTopFilteredHistoricalUTRows", new int[] { 3, 4 }, 
              "getTopFilteredHistoricalUTRows(int count, Object filter, boolean getDetails, [UTDefinition atDef])");
    }


    protected Object exec(Object[] argv, Context ctx)
    {
        if(!defined(argv.length))
        {
            undefined(argv, ctx);
            return null;
        }
        try{
            Object filter = argv[1];
            // If the named-filter lookup returns null, both instanceof tests below fail, so
            // neither the limit nor the flag is set and atDef stays null unless given.
            if (filter instanceof String)
            {
                filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
            }
            if(filter instanceof NamedFilter)
            {
                filter = ((NamedFilter)filter).getFilter();
            }

            if(filter instanceof Filter)
            {
                ((Filter)filter).setMaxRows(((Number)argv[0]).intValue());
                ((Filter)filter).setHistorical(true);
            }
            boolean getDetails = ((Boolean)argv[2]).booleanValue();

            UTDefinition atDef = null;
            if(argv.length == 4)
            {
                atDef = (UTDefinition)argv[3];
            }
            else if (filter instanceof Filter)
            {
                atDef = (UTDefinition)getServer(ctx).getATDefinitionManager().getObject(((Filter)filter).getObjectIdentifier());
            }

            return getServer(ctx).getATManager(atDef).getATRows((Filter)filter,getDetails);

        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
