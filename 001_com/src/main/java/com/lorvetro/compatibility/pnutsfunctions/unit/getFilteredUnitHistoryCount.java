/*
 * Exposes a one-argument script function that resolves its filter argument for step history
 * records and returns how many records match it, as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Get the number of unit step history records filtered by the filter.
 * Applies to: <b>unit step history</b> 
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getFilteredUnitHistoryCount extends PnutsFunctionEx
{
    public getFilteredUnitHistoryCount()
    {
        super("getFilteredUnitHistoryCount", new int[] { 1 }, "getFilteredUnitHistoryCount(Object filter)");
    }

    protected Object exec(Object args[], Context ctx)
    {
        // An argument count that defined rejects goes to undefined, and null is returned instead
        // of a count.
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return (null);
        }

        try
        {
            // The record type passed here is the same as in getFilteredUnitHistory, so a filter
            // gives a count consistent with that function's list.
            com.lorvetro.compatibility.client.Filter filter =
                (retrieveFilterFromArgument(args[0], com.lorvetro.compatibility.client.UnitHistory.class, ctx));

            // The manager's count is boxed into a Long so the script gets an object value.
            return ( new java.lang.Long( getServer(ctx).getUnitManager().retrieveFilteredStepHistoryCount( filter ) ) );
        }
        catch (Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
