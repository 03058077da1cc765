/*
 * Creates a PlannedConsumptionFilter for the server reached via the script context and gives it to
 * the calling script, accepting only calls with no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepinput;

import com.lorvetro.compatibility.client.PlannedConsumptionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createPlannedConsumptionFilter(); returns a new, empty PlannedConsumptionFilter
 * bound to the current server.
 */
public class createPlannedConsumptionFilter extends PnutsFunctionEx {

    public createPlannedConsumptionFilter() {
        super("createPlannedConsumptionFilter", new int[] {0}, "createPlannedConsumptionFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Whatever getServer or the filter constructor throws is rethrown as a PnutsException
        // bound to ctx, keeping Java exceptions out of the script.
        try {
            return new PlannedConsumptionFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
