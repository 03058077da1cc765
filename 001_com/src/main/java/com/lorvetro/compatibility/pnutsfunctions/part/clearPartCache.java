package com.lorvetro.compatibility.pnutsfunctions.part;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearPartCache(); empties the part cache of the site, so the next lookups read
 * from the server.
 */
public class clearPartCache extends PnutsFunctionEx {

    public clearPartCache() {
        super("clearPartCache", new int[] {0}, "clearPartCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block, so an exception from the cache reaches the script unwrapped
        // rather than as a PnutsException.
        getSiteCache(ctx).getPartCache().clear();

        return null;
    }
}
