/*
 * Hands a Pnuts script the order step outputs that a filter selects. The single argument is turned
 * into a Filter on OrderStepOutput, and the order step manager's getOrderStepOutputs result is
 * returned as is.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepoutput;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStepOutput;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderStepOutputs extends PnutsFunctionEx {
    public getFilteredOrderStepOutputs () {
        super("getFilteredOrderStepOutputs", new int[] { 1 }, "getFilteredOrderStepOutputs(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // On an argument count that is not accepted, undefined is called with the raw arguments
        // and context, and the function returns null without touching the server.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter orderStepOutputFilter = retrieveFilterFromArgument(args[0], OrderStepOutput.class, ctx);

            return getServer(ctx).getOrderStepManager().getOrderStepOutputs(orderStepOutputFilter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
