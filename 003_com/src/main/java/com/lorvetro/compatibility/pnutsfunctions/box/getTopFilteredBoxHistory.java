/*
 * Script function returning step history records for a filter capped at a given number of rows.
 * The filter may be passed as a Filter, a NamedFilter or the name of one, and names are looked up
 * through the named filter manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredBoxHistory extends PnutsFunctionEx
{

    public getTopFilteredBoxHistory()
    {
        super("getTopFilteredBoxHistory", new int[] {
            2
        }, "getTopFilteredBoxHistory(int count, Object filter)");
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
            // The count is read only after the filter has resolved, and only if it is a Filter;
            // intValue truncates it, so 10.7 gives 10, and a Long beyond int range wraps.
            Object filter = args[1];
            if(filter instanceof String)
                filter = getServer(context).getNamedFilterManager().getObject((String) filter);
            if(filter instanceof NamedFilter)
                filter = ((NamedFilter) filter).getFilter().duplicate();
            // The row limit is written into the filter object itself; a named filter was copied
            // above, so the stored one keeps its own limit.
            if(filter instanceof Filter)
                ((Filter) filter).setMaxRows(((Number) args[0]).intValue());
            return getServer(context).getBoxManager().retrieveFilteredStepHistory((Filter) filter);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
