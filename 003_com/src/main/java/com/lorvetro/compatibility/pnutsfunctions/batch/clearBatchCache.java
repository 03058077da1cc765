package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearBatchCache(); empties the batch cache of the site, so the next lookups read
 * from the server.
 */
public class clearBatchCache extends PnutsFunctionEx {

    public clearBatchCache() {
        super("clearBatchCache", new int[] {0}, "clearBatchCache()");
    }

    /**
     * Returns null once the cache is cleared. A call whose argument count defined rejects goes to
     * undefined and clears nothing.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getBatchCache().clear();

        return null;
    }
}
