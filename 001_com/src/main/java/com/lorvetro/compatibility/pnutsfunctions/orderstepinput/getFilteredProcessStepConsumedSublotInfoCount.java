/*
 * Counts, for a Pnuts script, the order step inputs that match a filter. The argument becomes a
 * Filter on OrderStepInput, getOrderStepInputs runs, and the size of the result is returned as a
 * Long. It makes the same query as getFilteredOrderStepInputCount.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepinput;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStepInput;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessStepConsumedSublotInfoCount extends PnutsFunctionEx {
    public getFilteredProcessStepConsumedSublotInfoCount () {
        super("getFilteredProcessStepConsumedSublotInfoCount", new int[] { 1 }, "getFilteredProcessStepConsumedSublotInfoCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter orderStepInputFilter = retrieveFilterFromArgument(args[0], OrderStepInput.class, ctx);

            // An empty result gives Long 0 rather than null, because the value is always the boxed
            // size of the returned list.
            return new Long(getServer(ctx).getOrderStepManager().getOrderStepInputs(orderStepInputFilter).size());
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
