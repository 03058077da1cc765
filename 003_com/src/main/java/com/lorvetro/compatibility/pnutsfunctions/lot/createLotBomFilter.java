/*
 * Builds a LotBomFilter from the context's server on each call, giving a script an empty filter of
 * its own for lot bill-of-material queries.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotBomFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLotBomFilter(); returns a new, empty LotBomFilter bound to the current
 * server.
 */
public class createLotBomFilter extends PnutsFunctionEx {

    public createLotBomFilter() {
        super("createLotBomFilter", new int[] {0}, "createLotBomFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A rejected argument count goes to undefined and the call returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LotBomFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
