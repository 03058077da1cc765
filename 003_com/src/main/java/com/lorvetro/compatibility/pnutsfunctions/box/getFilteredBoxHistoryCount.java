/*
 * Script function counting the step history records that match a filter; it is the count
 * counterpart of getFilteredBoxHistory, with the filter resolved against BoxHistory.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxHistoryCount extends PnutsFunctionEx
{

    public getFilteredBoxHistoryCount()
    {
        super("getFilteredBoxHistoryCount", new int[] {
            1
        }, "getFilteredBoxHistoryCount(Object filter)");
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
            // The count from retrieveFilteredStepHistoryCount is wrapped as a Long so the script
            // gets an object; failures are rethrown as PnutsException with the script context.
            return new Long(
                    getServer(context)
                    .getBoxManager()
                    .retrieveFilteredStepHistoryCount(filter)
                    );
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
