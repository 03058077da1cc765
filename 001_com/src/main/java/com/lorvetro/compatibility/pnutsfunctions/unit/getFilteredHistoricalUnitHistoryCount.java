/*
 * Script function counting step history records that match a filter argument, with historical data
 * included. The argument is resolved into a Filter for UnitHistory and flagged historical. It is
 * then passed to the unit manager's retrieveFilteredStepHistoryCount, whose result is returned
 * boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UnitHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalUnitHistoryCount extends PnutsFunctionEx {

    public getFilteredHistoricalUnitHistoryCount() {
        super("getFilteredHistoricalUnitHistoryCount", new int[] { 1 }, "getFilteredHistoricalUnitHistoryCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter filter = retrieveFilterFromArgument(args[0], UnitHistory.class, ctx);

            // The instanceof test is false only for null, which then goes to the count call
            // without the flag.
            if(filter instanceof Filter) {
                filter.setHistorical(true);
            }

            // The count is boxed so that scripts receive a Long object.
            return new Long(getServer(ctx).getUnitManager().retrieveFilteredStepHistoryCount(filter));
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
