package com.lorvetro.compatibility.pnutsfunctions.area;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearAreaCache(); empties the area cache of the site, so the next lookups read
 * from the server.
 */
public class clearAreaCache extends PnutsFunctionEx {

    public clearAreaCache() {
        // Registers the name, zero as the only accepted argument count, and the usage text.
        super("clearAreaCache", new int[] {0}, "clearAreaCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A wrong argument count goes to undefined() and returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getAreaCache().clear();

        return null;
    }
}
