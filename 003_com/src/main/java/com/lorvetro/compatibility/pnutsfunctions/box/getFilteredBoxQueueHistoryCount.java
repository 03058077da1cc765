/*
 * Script function counting queue history records that match a filter resolved against
 * BoxQueueHistory, mirroring getFilteredBoxQueueHistory but returning only the number.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxQueueHistoryCount extends PnutsFunctionEx
{

    public getFilteredBoxQueueHistoryCount()
    {
        super("getFilteredBoxQueueHistoryCount", new int[] {
            1
        }, "getFilteredBoxQueueHistoryCount(Object filter)");
    }

    protected Object exec(Object args[], Context context)
    {
        // The guard runs before any server access: an argument count that defined rejects goes to
        // undefined, and the call yields null.
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }
        try
        {
            Filter filter = retrieveFilterFromArgument(args[0], BoxQueueHistory.class, context);
            // The result of retrieveFilteredQueueHistoryCount is boxed as a Long for the script;
            // an exception from the lookup or the query becomes a PnutsException carrying the
            // script context.
            return new Long(
                    getServer(context)
                        .getBoxManager()
                        .retrieveFilteredQueueHistoryCount(filter)
                    );
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
