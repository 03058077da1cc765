/*
 * Script function that resolves its argument into a Filter for the Order class, marks it
 * historical, and returns the order manager's count for it boxed as a Long.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalWorkOrderCount extends PnutsFunctionEx {
    public getFilteredHistoricalWorkOrderCount() {
        super("getFilteredHistoricalWorkOrderCount", new int[]{1}, "getFilteredHistoricalWorkOrderCount(Object filter)");
    }

    protected Object exec(Object[] args, Context env) {
        if (!defined(args.length)) {
            undefined(args, env);
            return null;
        }
        try {
            Filter filter = retrieveFilterFromArgument(args[0], Order.class, env);
            // The instanceof test is false only when the filter is null, and then the null goes to
            // getCount unchanged.
            if(filter instanceof Filter)
                ((Filter) filter).setHistorical(true);
            return new Long(getServer(env).getOrderManager().getCount(filter));

        } catch (Exception ex) {
            // Failures in resolving or counting reach the script as a PnutsException.
            throw new PnutsException(ex, env);
        }
    }
}
