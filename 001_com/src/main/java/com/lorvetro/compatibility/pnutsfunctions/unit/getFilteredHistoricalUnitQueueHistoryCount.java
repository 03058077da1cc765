/*
 * Script function counting queue history records that match a filter argument, with historical
 * data included. The argument is resolved into a Filter for UnitQueueHistory and flagged
 * historical. It is then passed to the unit manager's retrieveFilteredQueueHistoryCount, whose
 * result is returned boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UnitQueueHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalUnitQueueHistoryCount extends PnutsFunctionEx {

    public getFilteredHistoricalUnitQueueHistoryCount() {
        super("getFilteredHistoricalUnitQueueHistoryCount", new int[] { 1 }, "getFilteredHistoricalUnitQueueHistoryCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter filter = retrieveFilterFromArgument(args[0], UnitQueueHistory.class, ctx);

            // Only null fails this test, and a null filter reaches the count call without the
            // flag.
            if(filter instanceof Filter) {
                filter.setHistorical(true);
            }

            // The count is boxed so that scripts receive a Long object.
            return new Long(getServer(ctx).getUnitManager().retrieveFilteredQueueHistoryCount(filter));
         } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
