/*
 * Script function that fetches historical data collection instances matching one filter argument.
 * retrieveFilterFromArgument turns the argument into a filter for DCInstance. When the result is a
 * Filter it gets the historical flag, and the DCS manager runs the query.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalDCInstances extends PnutsFunctionEx {
    public getFilteredHistoricalDCInstances () {
        super (
            "getFilteredHistoricalDCInstances",
            new int[]{1},
            "getFilteredHistoricalDCInstances(Object filter)"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object filter = retrieveFilterFromArgument(args[0], DCInstance.class, ctx);
            // Only a Filter gets the flag. A non-null result of another type fails the cast below,
            // and the ClassCastException is rethrown as a PnutsException.
            if (filter instanceof Filter) {
                ((Filter)filter).setHistorical(true);
            }
            return getServer(ctx).getDcsManager().getDCInstances((Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
