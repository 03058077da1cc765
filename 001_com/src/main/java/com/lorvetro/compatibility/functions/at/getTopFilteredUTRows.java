/*
 * Pnuts script function that fetches the rows matching a filter after setting the filter's maximum
 * row count from the first argument, leaving its historical setting alone. A String second
 * argument is resolved through the named-filter manager, and a NamedFilter is unwrapped. The
 * resulting Filter is passed to the manager of the definition given as the fourth argument, or of
 * the one found by the filter's object identifier.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredUTRows extends PnutsFunctionEx 
{
    public getTopFilteredUTRows()
    {
        super("getTopFilteredUTRows", new int[] { 3, 4 }, 
              "getTopFilteredUTRows(int count, Object filter, boolean getDetails, [UTDefinition atDef])");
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
