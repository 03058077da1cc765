/*
 * Script function returning up to count historical boxes that match a filter. A string argument is
 * looked up as a named filter, and a NamedFilter is swapped for a duplicate of its filter. Any
 * resulting Filter then gets the row limit and the historical flag before the box manager's
 * getObjects runs the query.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredHistoricalBoxes
    extends PnutsFunctionEx
{
    public getTopFilteredHistoricalBoxes()
    {
        super("getTopFilteredHistoricalBoxes",
              new int []
              {
                  2
              },
              "getTopFilteredHistoricalBoxes(int count, Object filter)");
    }

    protected Object exec(Object [] arg, Context ctx)
    {
        if (!defined(arg.length))
        {
            undefined(arg, ctx);
            return null;
        }

        try
        {
            Object filter = arg[1];

            if (filter instanceof String)
            {
                filter = getServer(ctx).getNamedFilterManager().getObject(
                    (String) filter);
            }

            if (filter instanceof NamedFilter)
            {
                filter = ((NamedFilter) filter).getFilter().duplicate();
            }
            
            if(filter instanceof Filter) {
            	((Filter)filter).setMaxRows(((Number)arg[0]).intValue());
            	((Filter)filter).setHistorical(true);
            }
            return getServer(ctx).getBoxManager().getObjects((Filter) filter);
        }
        catch (Exception e)
        {
            // Every failure reaches the script as a PnutsException, including a ClassCastException
            // when the argument is none of the accepted filter types.
            throw new PnutsException(e, ctx);
        }
    }
}
