/*
 * Script function counting step history records for a filter resolved against BoxHistory and
 * marked historical, returning the count as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxHistoryCount extends PnutsFunctionEx
{

    public getFilteredHistoricalBoxHistoryCount()
    {
        super("getFilteredHistoricalBoxHistoryCount", new int[] {
            1
        }, "getFilteredHistoricalBoxHistoryCount(Object filter)");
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
            Filter filter = retrieveFilterFromArgument(args[0], BoxHistory.class, context);
            // Since filter is declared as Filter, this test only screens out null; the flag has to
            // be set before retrieveFilteredStepHistoryCount runs, because the count uses the
            // filter as it stands at that moment.
            if(filter instanceof Filter)
                filter.setHistorical(true);
            return new Long(getServer(context).getBoxManager().retrieveFilteredStepHistoryCount(filter));
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
