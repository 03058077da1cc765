/*
 * Implements getFilteredHistoricalProcessOrderCount(filter), which counts the historical process
 * orders that match a filter. retrieveFilterFromArgument converts the argument into a Filter, with
 * ProcessOrder.class as the target type. The historical flag is then set, and the manager's
 * getCount result is returned as a Long.
 */
package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalProcessOrderCount extends PnutsFunctionEx {
    /**
     * Pnuts function to count process orders
     * <p>
     * Usage: getFilteredHistoricalProcessOrderCount(filter)
     * get count of historical process orders that match the supplied filter
     */

    /**
     * Constructor
     */

    public getFilteredHistoricalProcessOrderCount() {
        super("getFilteredHistoricalProcessOrderCount",
                new int[]{1}, "getFilteredHistoricalProcessOrderCount(Object filter)");
    }

    /**
     * Function execution
     */

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter filter = retrieveFilterFromArgument(args[0], ProcessOrder.class, ctx);

            // The instanceof test also skips a null filter, which is then passed to getCount
            // unchanged.
            if (filter instanceof Filter) {
                filter.setHistorical(true);
            }

            // The primitive count from getCount is boxed as a Long for the script.
            return new Long(getServer(ctx).getProcessOrderManager().getCount(filter));
        } catch (Exception e) {
            // Any exception from the conversion or the count reaches the script as a
            // PnutsException.
            throw new PnutsException(e, ctx);
        }
    }
}
