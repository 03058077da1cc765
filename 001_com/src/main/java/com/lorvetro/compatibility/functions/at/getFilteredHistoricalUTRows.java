/*
 * Pnuts script function that fetches the rows matching a filter in historical mode, passing a
 * getDetails flag to the manager. It follows the same path as getFilteredHistoricalUTRowCount:
 * resolve the filter for UTRow and mark it historical. The definition is then taken from the
 * optional third argument, or from the filter's object identifier. The manager's getATRows result
 * is returned unchanged.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.client.UTRow;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalUTRows extends PnutsFunctionEx 
{
    public getFilteredHistoricalUTRows()
    {
        super("getFilteredHistoricalUTRows", new int[] { 2, 3 }, 
              "getFilteredHistoricalUTRows(Object filter, boolean getDetails, [UTDefinition atDef] )");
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
            if(o instanceof Filter)
            {
                ((Filter)o).setHistorical(true);
            }
            // The second argument must be a Boolean; anything else throws a ClassCastException,
            // which the catch rethrows as a PnutsException.
            boolean getDetails = ((Boolean)argv[1]).booleanValue();

            UTDefinition atDef = null;
            if(argv.length == 3)
            {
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
