/*
 * Counts the order step inputs that match a filter, for use from a Pnuts script. The single
 * argument is turned into a Filter on OrderStepInput, the order step manager's getOrderStepInputs
 * returns the matches, and their number comes back as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepinput;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStepInput;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderStepInputCount extends PnutsFunctionEx {
    public getFilteredOrderStepInputCount () {
        super("getFilteredOrderStepInputCount", new int[] { 1 }, "getFilteredOrderStepInputCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter orderStepInputFilter = retrieveFilterFromArgument(args[0], OrderStepInput.class, ctx);

            // The whole matching list is fetched and only its size is kept, so three matches give
            // Long 3.
            return new Long(getServer(ctx).getOrderStepManager().getOrderStepInputs(orderStepInputFilter).size());
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
