/*
 * Returns to a Pnuts script the order step inputs that match a filter built for OrderStepInput
 * from its single argument. It makes the same getOrderStepInputs call as
 * getFilteredOrderStepInputs and passes the manager's result back unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepinput;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStepInput;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessStepConsumedSublotInfos extends PnutsFunctionEx {
    public getFilteredProcessStepConsumedSublotInfos () {
        super("getFilteredProcessStepConsumedSublotInfos", new int[] { 1 }, "getFilteredProcessStepConsumedSublotInfos(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The conversion happens inside the try, so errors from building the filter are
            // wrapped the same way as errors from the query.
            Filter orderStepInputFilter = retrieveFilterFromArgument(args[0], OrderStepInput.class, ctx);

            return getServer(ctx).getOrderStepManager().getOrderStepInputs(orderStepInputFilter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
