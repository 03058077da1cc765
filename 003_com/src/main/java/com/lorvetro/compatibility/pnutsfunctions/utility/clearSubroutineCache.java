package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearSubroutineCache(); empties the subroutine cache of the site, so the next
 * lookups read from the server.
 */
public class clearSubroutineCache extends PnutsFunctionEx {

    public clearSubroutineCache() {
        super("clearSubroutineCache", new int[] {0}, "clearSubroutineCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any argument count other than none leaves the subroutine cache as it is and goes to
        // undefined.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getSubroutineCache().clear();

        return null;
    }
}
