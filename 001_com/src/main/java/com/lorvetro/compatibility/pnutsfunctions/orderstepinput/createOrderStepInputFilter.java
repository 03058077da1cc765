/*
 * Returns to scripts a newly built OrderStepInputFilter for the server taken from the script
 * context; no arguments are accepted, and failures surface as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepinput;

import com.lorvetro.compatibility.client.OrderStepInputFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createOrderStepInputFilter(); returns a new, empty OrderStepInputFilter bound to
 * the current server.
 */
public class createOrderStepInputFilter extends PnutsFunctionEx {

    public createOrderStepInputFilter() {
        super("createOrderStepInputFilter", new int[] {0}, "createOrderStepInputFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // getServer is called only after the arity check, so a rejected call never touches the
        // server.
        try {
            return new OrderStepInputFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
