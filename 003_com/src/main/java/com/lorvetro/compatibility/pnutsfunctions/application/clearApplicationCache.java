package com.lorvetro.compatibility.pnutsfunctions.application;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearApplicationCache(); empties the application cache of the site, so the next
 * lookups read from the server.
 */
public class clearApplicationCache extends PnutsFunctionEx {

    public clearApplicationCache() {
        // Registers the name, zero as the only accepted argument count, and the usage text.
        super("clearApplicationCache", new int[] {0}, "clearApplicationCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A wrong argument count goes to undefined() and returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getApplicationCache().clear();

        return null;
    }
}
