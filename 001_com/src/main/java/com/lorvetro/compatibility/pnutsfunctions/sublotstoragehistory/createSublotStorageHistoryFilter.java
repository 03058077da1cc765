/*
 * Builds a new SublotStorageHistoryFilter tied to the server of the calling script context and
 * returns it to the script; no arguments are accepted.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublotstoragehistory;

import com.lorvetro.compatibility.client.SublotStorageHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createSublotStorageHistoryFilter(); returns a new, empty
 * SublotStorageHistoryFilter bound to the current server.
 */
public class createSublotStorageHistoryFilter extends PnutsFunctionEx {

    public createSublotStorageHistoryFilter() {
        super("createSublotStorageHistoryFilter", new int[] {0}, "createSublotStorageHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call passing any arguments fails this check and goes to undefined, with null returned
        // if that returns.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new SublotStorageHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
