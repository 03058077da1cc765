/*
 * Gives scripts a BoxQueueHistoryFilter for the current server: exec checks the argument count
 * with defined(), falls back to undefined() on a mismatch, and otherwise constructs the filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxQueueHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createBoxQueueHistoryFilter(); returns a new, empty BoxQueueHistoryFilter bound
 * to the current server.
 */
public class createBoxQueueHistoryFilter extends PnutsFunctionEx {

    public createBoxQueueHistoryFilter() {
        super("createBoxQueueHistoryFilter", new int[] {0}, "createBoxQueueHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new BoxQueueHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Exceptions from getServer or the constructor are wrapped with ctx so the script, not
            // Java code, sees the error.
            throw new PnutsException(e, ctx);
        }
    }
}
