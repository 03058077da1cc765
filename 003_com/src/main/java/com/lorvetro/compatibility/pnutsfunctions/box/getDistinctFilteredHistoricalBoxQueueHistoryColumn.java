/*
 * Script function that resolves its second argument to a filter, marks it distinct-only and
 * historical, and asks the box manager for the one attribute named by the first argument. A string
 * is looked up as a named filter, and a named filter is copied before the flags are set.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalBoxQueueHistoryColumn extends PnutsFunctionEx
{

    public getDistinctFilteredHistoricalBoxQueueHistoryColumn()
    {
        super("getDistinctFilteredHistoricalBoxQueueHistoryColumn", new int[] {
            2
        }, "getDistinctFilteredHistoricalBoxQueueHistoryColumn(String column, Object filter)");
    }

    protected Object exec(Object args[], Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }
        try
        {
            // The filter argument may be a filter name, a NamedFilter or a Filter; each step below
            // narrows it by type, so a value matching none of them reaches the cast unchanged and
            // throws there, to be rethrown as a PnutsException.
            Object filter = args[1];
            if(filter instanceof String)
                filter = getServer(context).getNamedFilterManager().getObject((String) filter);
            if(filter instanceof NamedFilter)
                filter = ((NamedFilter) filter).getFilter().duplicate();
            // The distinct and historical flags are set on the filter object itself; a named
            // filter was copied above, so the stored one is left unchanged.
            if(filter instanceof Filter)
            {
                ((Filter) filter).setDistinctOnly(true);
                ((Filter) filter).setHistorical(true);
            }
            return getServer(context).getBoxManager().getObjectAttributes(new String[] {
                (String) args[0]
            }, (Filter) filter);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
