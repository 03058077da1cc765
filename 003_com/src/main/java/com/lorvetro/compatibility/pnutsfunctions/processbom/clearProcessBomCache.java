package com.lorvetro.compatibility.pnutsfunctions.processbom;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearProcessBomCache(); empties the process BOM cache of the site, so the next
 * lookups read from the server.
 */
public class clearProcessBomCache extends PnutsFunctionEx {

    public clearProcessBomCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearProcessBomCache", new int[] {0}, "clearProcessBomCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null without clearing anything.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getProcessBomCache().clear();

        return null;
    }
}
