package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessOrders extends PnutsFunctionEx {

    /**
     * Pnuts function to list all process orders that match a filter
     * <p>
     * Usage: getFilteredProcessOrders(filter)
     * list all process orders that match the supplied filter
     */

    /**
     * Constructor
     */

    public getFilteredProcessOrders() {
        super("getFilteredProcessOrders", new int[]{1}, "getFilteredProcessOrders(Object filter)");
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
            // The argument is converted by the shared helper, and the filter is used unchanged, so
            // historical orders are left out only if the filter itself leaves them out.
            Object filter = retrieveFilterFromArgument(args[0], ProcessOrder.class, ctx);
            return getServer(ctx).getProcessOrderManager().getObjects((Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
