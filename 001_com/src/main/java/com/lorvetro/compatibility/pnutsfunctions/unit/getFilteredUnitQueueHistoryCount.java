/*
 * Exposes a one-argument script function that resolves its filter argument for unit queue history
 * records and returns the number of matching records, boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Gets the number of unit queue history records filtered by the filter
 * Applies to: <b>unit queue history</b>
 * @see com.lorvetro.compatibility.client.Filter
 * @see com.lorvetro.compatibility.client.UnitQueueHistory
 */
public class getFilteredUnitQueueHistoryCount extends PnutsFunctionEx
{
    public getFilteredUnitQueueHistoryCount()
    {
        super("getFilteredUnitQueueHistoryCount", new int[] { 1 }, "getFilteredUnitQueueHistoryCount(Object filter)");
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
            // The same record type as getFilteredUnitQueueHistory is used, so for one filter the
            // count agrees with that function's list.
            com.lorvetro.compatibility.client.Filter filter =
                (retrieveFilterFromArgument(args[0], com.lorvetro.compatibility.client.UnitQueueHistory.class, ctx));

            // The manager's count is wrapped in a Long so the script receives an object value.
            return ( new java.lang.Long( getServer(ctx).getUnitManager().retrieveFilteredQueueHistoryCount( filter ) ) );
        }
        catch (Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
