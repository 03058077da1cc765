/*
 * Script function returning step history records for a filter resolved against BoxHistory, with
 * the filter marked historical before the box manager runs the query.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxHistory extends PnutsFunctionEx
{

    public getFilteredHistoricalBoxHistory()
    {
        super("getFilteredHistoricalBoxHistory", new int[] {
            1
        }, "getFilteredHistoricalBoxHistory(Object filter)");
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
            Object filter = retrieveFilterFromArgument(args[0], BoxHistory.class, context);
            // The flag is set on whatever object the helper returned, so the change stays on that
            // object after the call; a non-Filter result skips this and then fails the cast below.
            if(filter instanceof Filter)
                ((Filter) filter).setHistorical(true);
            return getServer(context).getBoxManager().retrieveFilteredStepHistory((Filter) filter);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
