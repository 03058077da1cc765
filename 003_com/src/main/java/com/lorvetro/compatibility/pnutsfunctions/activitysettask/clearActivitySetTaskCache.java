package com.lorvetro.compatibility.pnutsfunctions.activitysettask;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearActivitySetTaskCache(); empties the activity set task cache of the site, so
 * the next lookups read from the server.
 */
public class clearActivitySetTaskCache extends PnutsFunctionEx {

    public clearActivitySetTaskCache() {
        // Registers the name, zero as the only accepted argument count, and the usage text.
        super("clearActivitySetTaskCache", new int[] {0}, "clearActivitySetTaskCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A wrong argument count goes to undefined() and returns null, and nothing is cleared.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getActivitySetTaskCache().clear();

        return null;
    }
}
