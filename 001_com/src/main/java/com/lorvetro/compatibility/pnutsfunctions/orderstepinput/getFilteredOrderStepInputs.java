/*
 * Gives a Pnuts script the order step inputs that match a filter. The one argument becomes a
 * Filter bound to OrderStepInput, and the order step manager's result is returned to the script
 * unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepinput;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStepInput;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderStepInputs extends PnutsFunctionEx {
    public getFilteredOrderStepInputs () {
        super("getFilteredOrderStepInputs", new int[] { 1 }, "getFilteredOrderStepInputs(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // When the argument count is not accepted, undefined handles the call and null is returned
        // without querying the server.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter orderStepInputFilter = retrieveFilterFromArgument(args[0], OrderStepInput.class, ctx);

            return getServer(ctx).getOrderStepManager().getOrderStepInputs(orderStepInputFilter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
