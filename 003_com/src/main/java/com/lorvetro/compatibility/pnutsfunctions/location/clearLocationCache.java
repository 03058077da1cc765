package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearLocationCache(); empties the location cache of the site, so the next lookups
 * read from the server.
 */
public class clearLocationCache extends PnutsFunctionEx {

    public clearLocationCache() {
        // Zero is the only accepted argument count. Other counts go to undefined().
        super("clearLocationCache", new int[] {0}, "clearLocationCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block, so a failure here reaches the script unwrapped.
        getSiteCache(ctx).getLocationCache().clear();

        return null;
    }
}
