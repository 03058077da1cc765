/*
 * Pnuts script function that returns the rows matching a filter, with or without details according
 * to its boolean argument, and leaves the filter's historical setting untouched. The filter is
 * resolved for UTRow. The definition given to getATManager is the optional third argument, or the
 * one the definition manager finds under the filter's object identifier.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.client.UTRow;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUTRows extends PnutsFunctionEx 
{
    public getFilteredUTRows()
    {
        super("getFilteredUTRows", new int[] { 2, 3 }, 
              "getFilteredUTRows(Object filter, boolean getDetails, [UTDefinition atDef])");
    }


    protected Object exec(Object[] argv, Context ctx)
    {
        if(!defined(argv.length))
        {
            undefined(argv, ctx);
            return null;
        }
        try{
            Object o = retrieveFilterFromArgument(argv[0], UTRow.class, ctx);
            boolean getDetails = ((Boolean)argv[1]).booleanValue();

            UTDefinition atDef = null;
            if(argv.length == 3)
            {
                // A third argument that is not a UTDefinition throws a ClassCastException, which
                // reaches the script as a PnutsException through the catch.
                atDef = (UTDefinition)argv[2];
            }
            else if (o instanceof Filter)
            {
                atDef = (UTDefinition)getServer(ctx).getATDefinitionManager().getObject(((Filter)o).getObjectIdentifier());
            }

            return getServer(ctx).getATManager(atDef).getATRows((Filter)o,getDetails);

        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }

}
