/*
 * Wraps the LotQueueHistoryFilter constructor as a zero-argument script function, building a
 * separate filter object on each call from the context's server.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotQueueHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLotQueueHistoryFilter(); returns a new, empty LotQueueHistoryFilter bound
 * to the current server.
 */
public class createLotQueueHistoryFilter extends PnutsFunctionEx {

    public createLotQueueHistoryFilter() {
        super("createLotQueueHistoryFilter", new int[] {0}, "createLotQueueHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LotQueueHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Anything thrown by getServer or the constructor is rethrown as a PnutsException
            // carrying the script context, so the script sees an ordinary script error.
            throw new PnutsException(e, ctx);
        }
    }
}
