/*
 * Maps the zero-argument script call createOrderStepFilter onto the OrderStepFilter constructor,
 * using the server held by the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.client.OrderStepFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createOrderStepFilter(); returns a new, empty OrderStepFilter bound to the
 * current server.
 */
public class createOrderStepFilter extends PnutsFunctionEx {

    public createOrderStepFilter() {
        super("createOrderStepFilter", new int[] {0}, "createOrderStepFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A wrong argument count is not an exception here: undefined handles it and the call
        // returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new OrderStepFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
