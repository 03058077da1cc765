/*
 * Exposes the LotHistoryFilter constructor to scripts as a call with no arguments, passing it the
 * server found in the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLotHistoryFilter(); returns a new, empty LotHistoryFilter bound to the
 * current server.
 */
public class createLotHistoryFilter extends PnutsFunctionEx {

    public createLotHistoryFilter() {
        super("createLotHistoryFilter", new int[] {0}, "createLotHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call with any other argument count goes to undefined and yields null instead of a
        // filter.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LotHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
