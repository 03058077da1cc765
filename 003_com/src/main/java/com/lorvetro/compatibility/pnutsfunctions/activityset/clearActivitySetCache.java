package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearActivitySetCache(); empties the activity set cache of the site, so the next
 * lookups read from the server.
 */
public class clearActivitySetCache extends PnutsFunctionEx {

    public clearActivitySetCache() {
        // Registers the name, zero as the only accepted argument count, and the usage text.
        super("clearActivitySetCache", new int[] {0}, "clearActivitySetCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A wrong argument count goes to undefined() and returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getActivitySetCache().clear();

        return null;
    }
}
