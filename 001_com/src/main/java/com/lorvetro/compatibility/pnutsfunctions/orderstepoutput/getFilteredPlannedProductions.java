/*
 * Registers getFilteredPlannedProductions for Pnuts scripts. It converts its one argument into a
 * Filter on OrderStepOutput and returns what getOrderStepOutputs yields, the same manager call
 * that getFilteredOrderStepOutputs makes.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepoutput;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStepOutput;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPlannedProductions extends PnutsFunctionEx {
    public getFilteredPlannedProductions () {
        super("getFilteredPlannedProductions", new int[] { 1 }, "getFilteredPlannedProductions(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter orderStepOutputFilter = retrieveFilterFromArgument(args[0], OrderStepOutput.class, ctx);

            return getServer(ctx).getOrderStepManager().getOrderStepOutputs(orderStepOutputFilter);
        } catch (Exception e) {
            // Errors from converting the filter, looking up the server or running the query all
            // reach the script as a PnutsException tied to ctx.
            throw new PnutsException(e, ctx);
        }
    }
}
