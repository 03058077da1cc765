/*
 * Wraps ShiftFilter creation as a no-argument script function, building each filter on the
 * context's server after the argument count passes.
 */
package com.lorvetro.compatibility.pnutsfunctions.shift;

import com.lorvetro.compatibility.client.ShiftFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createShiftFilter(); returns a new, empty ShiftFilter bound to the current
 * server.
 */
public class createShiftFilter extends PnutsFunctionEx {

    public createShiftFilter() {
        super("createShiftFilter", new int[] {0}, "createShiftFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ShiftFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
