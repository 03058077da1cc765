package com.lorvetro.compatibility.pnutsfunctions.formtask;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearFormTaskCache(); empties the form task cache of the site, so the next
 * lookups read from the server.
 */
public class clearFormTaskCache extends PnutsFunctionEx {

    public clearFormTaskCache() {
        super("clearFormTaskCache", new int[] {0}, "clearFormTaskCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Only the form task cache of this context's site is cleared; other caches are left as
        // they are.
        getSiteCache(ctx).getFormTaskCache().clear();

        return null;
    }
}
