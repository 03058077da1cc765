package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearBomCache(); empties the BOM cache of the site, so the next lookups read from
 * the server.
 */
public class clearBomCache extends PnutsFunctionEx {

    public clearBomCache() {
        super("clearBomCache", new int[] {0}, "clearBomCache()");
    }

    /**
     * Returns null after clearing. A call with an argument count that defined rejects is handed to
     * undefined, and the cache stays as it was.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getBomCache().clear();

        return null;
    }
}
