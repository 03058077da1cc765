/*
 * Counts the order step outputs that match a filter, for a Pnuts script. The one argument is
 * converted into a Filter on OrderStepOutput, getOrderStepOutputs returns the matches, and their
 * count is boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepoutput;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStepOutput;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderStepOutputCount extends PnutsFunctionEx {
    public getFilteredOrderStepOutputCount () {
        super("getFilteredOrderStepOutputCount", new int[] { 1 }, "getFilteredOrderStepOutputCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter orderStepOutputFilter = retrieveFilterFromArgument(args[0], OrderStepOutput.class, ctx);

            // The pallet count asks its manager for a count, but this call loads the matching
            // outputs and takes the size of the list, so five matches give Long 5.
            return new Long(getServer(ctx).getOrderStepManager().getOrderStepOutputs(orderStepOutputFilter).size());
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
