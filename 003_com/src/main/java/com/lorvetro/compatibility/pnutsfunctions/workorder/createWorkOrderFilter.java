/*
 * Backs a script function with no arguments that returns a new OrderFilter bound to the server of
 * the script context. Any exception while building it becomes a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkOrderFilter(); returns a new, empty OrderFilter bound to the current
 * server.
 */
public class createWorkOrderFilter extends PnutsFunctionEx {

    public createWorkOrderFilter() {
        super("createWorkOrderFilter", new int[] {0}, "createWorkOrderFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The function scripts call speaks of work orders, but the object built here is an
            // OrderFilter.
            return new OrderFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
