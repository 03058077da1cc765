/*
 * Script function counting queue history records for a filter resolved against BoxQueueHistory
 * after marking it historical.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxQueueHistoryCount extends PnutsFunctionEx
{

    public getFilteredHistoricalBoxQueueHistoryCount()
    {
        super("getFilteredHistoricalBoxQueueHistoryCount", new int[] {
            1
        }, "getFilteredHistoricalBoxQueueHistoryCount(Object filter)");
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
            Filter filter = retrieveFilterFromArgument(args[0], BoxQueueHistory.class, context);
            // Only a null filter fails this test, since the variable is typed Filter; null skips
            // the flag and is passed straight to the count call.
            if(filter instanceof Filter)
                filter.setHistorical(true);
            // The long from the manager is boxed as a Long so the script receives an object.
            return new Long(getServer(context).getBoxManager().retrieveFilteredQueueHistoryCount(filter));
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
