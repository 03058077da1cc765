/*
 * Gives Pnuts scripts a fresh UnitHoldReservationFilter bound to the context's server; exec routes
 * a call with an argument count that defined rejects to undefined and returns null, and wraps any
 * exception from the constructor in a PnutsException with the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.UnitHoldReservationFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUnitHoldReservationFilter(); returns a new, empty UnitHoldReservationFilter
 * bound to the current server.
 */
public class createUnitHoldReservationFilter extends PnutsFunctionEx {

    public createUnitHoldReservationFilter() {
        super("createUnitHoldReservationFilter", new int[] {0}, "createUnitHoldReservationFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new UnitHoldReservationFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
