/*
 * Script function listing boxes that match a filter resolved against the Box type after marking
 * the filter historical; apart from that flag it does what getFilteredBoxes does.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxes extends PnutsFunctionEx
{

    public getFilteredHistoricalBoxes()
    {
        super("getFilteredHistoricalBoxes", new int[] {
            1
        }, "getFilteredHistoricalBoxes(Object filter)");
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
            Object filter = retrieveFilterFromArgument(args[0], Box.class, context);
            if(filter instanceof Filter)
                ((Filter) filter).setHistorical(true);
            // getObjects receives the same filter object that was just flagged, so the historical
            // setting applies to this query; the result goes back to the script as the manager
            // returned it.
            return getServer(context).getBoxManager().getObjects((Filter) filter);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
