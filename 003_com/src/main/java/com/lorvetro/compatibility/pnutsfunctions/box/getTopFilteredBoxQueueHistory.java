/*
 * Script function returning queue history records for a filter limited to a given number of rows,
 * accepting the filter as a Filter, a NamedFilter or the name of one.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredBoxQueueHistory extends PnutsFunctionEx
{

    public getTopFilteredBoxQueueHistory()
    {
        super("getTopFilteredBoxQueueHistory", new int[] {
            2
        }, "getTopFilteredBoxQueueHistory(int count, Object filter)");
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
            Object filter = args[1];
            if(filter instanceof String)
                filter = getServer(context).getNamedFilterManager().getObject((String) filter);
            // A named filter is duplicated so that setMaxRows below changes only the copy, leaving
            // the stored filter's row limit as it was.
            if(filter instanceof NamedFilter)
                filter = ((NamedFilter) filter).getFilter().duplicate();
            // Only a Filter gets the limit; the count is truncated by intValue, so 25.9 sets a
            // limit of 25 rows.
            if(filter instanceof Filter)
                ((Filter) filter).setMaxRows(((Number) args[0]).intValue());
            return getServer(context).getBoxManager().retrieveFilteredQueueHistory((Filter) filter);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
