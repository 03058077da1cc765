package com.lorvetro.compatibility.pnutsfunctions.account;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearAccountCache(); empties the account cache of the site, so the next lookups
 * read from the server.
 */
public class clearAccountCache extends PnutsFunctionEx {

    public clearAccountCache() {
        // Declared with no arguments.
        super("clearAccountCache", new int[] {0}, "clearAccountCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block here, so an exception from the cache reaches the script unwrapped.
        getSiteCache(ctx).getAccountCache().clear();

        return null;
    }
}
