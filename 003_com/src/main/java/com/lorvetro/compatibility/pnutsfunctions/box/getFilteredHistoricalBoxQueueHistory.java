/*
 * Script function returning queue history records for a filter resolved against BoxQueueHistory,
 * with the historical flag set on the filter before the query.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxQueueHistory extends PnutsFunctionEx
{

    public getFilteredHistoricalBoxQueueHistory()
    {
        super("getFilteredHistoricalBoxQueueHistory", new int[] {
            1
        }, "getFilteredHistoricalBoxQueueHistory(Object filter)");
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
            Object filter = retrieveFilterFromArgument(args[0], BoxQueueHistory.class, context);
            if(filter instanceof Filter)
                ((Filter) filter).setHistorical(true);
            // By this point the filter carries the historical flag; the cast throws for any
            // non-Filter value, and the catch rethrows it as a PnutsException with the script
            // context.
            return getServer(context).getBoxManager().retrieveFilteredQueueHistory((Filter) filter);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
