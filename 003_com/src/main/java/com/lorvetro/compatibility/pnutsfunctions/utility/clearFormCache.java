package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearFormCache(); empties the form cache of the site, so the next lookups read
 * from the server.
 */
public class clearFormCache extends PnutsFunctionEx {

    public clearFormCache() {
        super("clearFormCache", new int[] {0}, "clearFormCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any argument count other than none leaves the form cache untouched and goes to
        // undefined.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getFormCache().clear();

        return null;
    }
}
