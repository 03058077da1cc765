package com.lorvetro.compatibility.pnutsfunctions.activity;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearActivityCache(); empties the activity (add-on) cache of the site, so the
 * next lookups read from the server.
 */
public class clearActivityCache extends PnutsFunctionEx {

    public clearActivityCache() {
        // Registers the name, the accepted argument counts (here only zero) and the usage text.
        super("clearActivityCache", new int[] {0}, "clearActivityCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any other argument count goes to undefined() and returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getAddOnCache().clear();

        return null;
    }
}
