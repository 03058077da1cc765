package com.lorvetro.compatibility.pnutsfunctions.inventorybatch;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearInventoryBatchCache(); empties the inventory batch cache of the site, so the
 * next lookups read from the server.
 */
public class clearInventoryBatchCache extends PnutsFunctionEx {

    public clearInventoryBatchCache() {
        // { 0 } means the function takes no arguments.
        super("clearInventoryBatchCache", new int[] {0}, "clearInventoryBatchCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getInventoryBatchCache().clear();

        // Called only for its effect; it always returns null.
        return null;
    }
}
