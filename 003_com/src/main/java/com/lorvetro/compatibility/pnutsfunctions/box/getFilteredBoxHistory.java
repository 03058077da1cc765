/*
 * Script function returning the step history records that match a filter, resolved against the
 * BoxHistory type, passing on the box manager's result as it comes.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxHistory extends PnutsFunctionEx
{

    public getFilteredBoxHistory()
    {
        super("getFilteredBoxHistory", new int[] {
            1
        }, "getFilteredBoxHistory(Object filter)");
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
            // The cast needs the helper to yield a Filter; anything else throws
            // ClassCastException, which the catch below turns into a PnutsException for the
            // script.
            return getServer(context).getBoxManager().retrieveFilteredStepHistory((Filter) filter);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
