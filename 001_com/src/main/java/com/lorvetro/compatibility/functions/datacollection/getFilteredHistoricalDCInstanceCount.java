/*
 * Script function that counts historical DC instances. It resolves its one argument into a filter,
 * turns the historical flag on, and returns the DCS manager's count as a Long.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalDCInstanceCount  extends PnutsFunctionEx {

    public getFilteredHistoricalDCInstanceCount() {
        super("getFilteredHistoricalDCInstanceCount", new int[]  { 1 }, "getFilteredHistoricalDCInstanceCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter filter = retrieveFilterFromArgument(args[0], DCInstance.class, ctx);

            // The instanceof test also skips a null filter, which then goes to getDCInstanceCount
            // as null without the historical flag.
            if (filter instanceof Filter) {
                ((Filter)filter).setHistorical(true);
            }

            return new Long(getServer(ctx).getDcsManager().getDCInstanceCount(filter));
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
