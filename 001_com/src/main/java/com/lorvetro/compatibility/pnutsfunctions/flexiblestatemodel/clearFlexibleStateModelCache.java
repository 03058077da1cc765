package com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearFlexibleStateModelCache(); empties the flexible state model cache of the
 * site, so the next lookups read from the server.
 */
public class clearFlexibleStateModelCache extends PnutsFunctionEx {

    public clearFlexibleStateModelCache() {
        super("clearFlexibleStateModelCache", new int[] {0}, "clearFlexibleStateModelCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Only the flexible state model cache of this context's site is cleared; other caches are
        // left as they are.
        getSiteCache(ctx).getFlexibleStateModelCache().clear();

        return null;
    }
}
