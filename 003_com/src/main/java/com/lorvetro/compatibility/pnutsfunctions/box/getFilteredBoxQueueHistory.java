/*
 * Script function returning the queue history records that match a filter, with the argument
 * resolved against BoxQueueHistory before the box manager runs the query.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxQueueHistory extends PnutsFunctionEx
{

    public getFilteredBoxQueueHistory()
    {
        super("getFilteredBoxQueueHistory", new int[] {
            1
        }, "getFilteredBoxQueueHistory(Object filter)");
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
            // No flags are changed here, so the filter is passed as resolved; a result that is not
            // a Filter fails the cast and surfaces as a PnutsException.
            return getServer(context).getBoxManager().retrieveFilteredQueueHistory((Filter) filter);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
