/*
 * Makes a PlannedProductionFilter on the server reached through the script context and returns it;
 * the function is registered for zero arguments only.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepoutput;

import com.lorvetro.compatibility.client.PlannedProductionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createPlannedProductionFilter(); returns a new, empty PlannedProductionFilter
 * bound to the current server.
 */
public class createPlannedProductionFilter extends PnutsFunctionEx {

    public createPlannedProductionFilter() {
        super("createPlannedProductionFilter", new int[] {0}, "createPlannedProductionFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call with arguments goes to undefined before any server access, and null is returned
        // if undefined comes back.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new PlannedProductionFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
