/*
 * Creates a LotFilter from the server in the script context each time the function is called; no
 * filter is reused.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLotFilter(); returns a new, empty LotFilter bound to the current server.
 */
public class createLotFilter extends PnutsFunctionEx {

    public createLotFilter() {
        super("createLotFilter", new int[] {0}, "createLotFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LotFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Failures while building the filter reach the script as a PnutsException that carries
            // the context.
            throw new PnutsException(e, ctx);
        }
    }
}
