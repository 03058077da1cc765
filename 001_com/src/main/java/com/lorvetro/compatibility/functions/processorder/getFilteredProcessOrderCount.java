package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessOrderCount extends PnutsFunctionEx {

    /**
     * Pnuts function to get a count of process orders that match a filter
     * <p>
     * Usage: getFilteredProcessOrderCount(filter)
     * get count of the number of process orders that match the supplied filter
     */

    /**
     * Constructor
     */

    public getFilteredProcessOrderCount() {
        super("getFilteredProcessOrderCount", new int[]{1},
                "getFilteredProcessOrderCount(Object filter)");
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
            // The argument is turned into a Filter for ProcessOrder by the shared helper and is
            // not changed here.
            Object filter = retrieveFilterFromArgument(args[0], ProcessOrder.class, ctx);
            // The count is boxed as a Long for the script; any failure is rethrown as a
            // PnutsException.
            return new Long(getServer(ctx).getProcessOrderManager().getCount((Filter) filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
