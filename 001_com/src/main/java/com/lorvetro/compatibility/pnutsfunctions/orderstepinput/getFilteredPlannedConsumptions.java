/*
 * Registers getFilteredPlannedConsumptions for Pnuts scripts. It builds a Filter on OrderStepInput
 * from its one argument and returns the getOrderStepInputs result, which is the same manager call
 * getFilteredOrderStepInputs makes.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepinput;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStepInput;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPlannedConsumptions extends PnutsFunctionEx {
    public getFilteredPlannedConsumptions () {
        super("getFilteredPlannedConsumptions", new int[] { 1 }, "getFilteredPlannedConsumptions(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter orderStepInputFilter = retrieveFilterFromArgument(args[0], OrderStepInput.class, ctx);

            return getServer(ctx).getOrderStepManager().getOrderStepInputs(orderStepInputFilter);
        } catch (Exception e) {
            // Any failure, including one while converting the argument to a filter, is rethrown as
            // a PnutsException carrying the script context.
            throw new PnutsException(e, ctx);
        }
    }
}
