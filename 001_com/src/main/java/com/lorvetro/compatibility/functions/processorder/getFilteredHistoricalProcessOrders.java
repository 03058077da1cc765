/*
 * Implements getFilteredHistoricalProcessOrders(filter), which returns the historical process
 * orders that match a filter. The argument is converted by retrieveFilterFromArgument, with
 * ProcessOrder.class as the target type. exec then marks the filter historical and hands it to the
 * process order manager's getObjects. Exceptions are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalProcessOrders extends PnutsFunctionEx {
    /**
     * Pnuts function to list historical process orders
     * <p>
     * Usage: getFilteredHistoricalProcessOrders(filter)
     * list all historical process orders that match the supplied filter
     */

    /**
     * Constructor
     */

    public getFilteredHistoricalProcessOrders() {
        super("getFilteredHistoricalProcessOrders",
                new int[]{1}, "getFilteredHistoricalProcessOrders(Object filter)");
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
            Object filter = retrieveFilterFromArgument(args[0], ProcessOrder.class, ctx);

            // A null result from the conversion fails this test, so no flag is set and getObjects
            // receives null.
            if (filter instanceof Filter) {
                ((Filter) filter).setHistorical(true);
            }

            // The list from getObjects is returned to the script as it stands.
            return getServer(ctx).getProcessOrderManager().getObjects((Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
