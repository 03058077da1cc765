/*
 * Returns a newly built OrderStepOutputFilter for the server taken from the script context; only
 * the zero-argument form is accepted.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepoutput;

import com.lorvetro.compatibility.client.OrderStepOutputFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createOrderStepOutputFilter(); returns a new, empty OrderStepOutputFilter bound
 * to the current server.
 */
public class createOrderStepOutputFilter extends PnutsFunctionEx {

    public createOrderStepOutputFilter() {
        super("createOrderStepOutputFilter", new int[] {0}, "createOrderStepOutputFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // The try covers both getServer and the constructor, so either failure reaches the script
        // as a PnutsException carrying ctx.
        try {
            return new OrderStepOutputFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
