package com.lorvetro.compatibility.pnutsfunctions.list;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearListCache(); empties the list cache of the site, so the next lookups read
 * from the server.
 */
public class clearListCache extends PnutsFunctionEx {

    public clearListCache() {
        // Zero is the only accepted argument count. Other counts go to undefined().
        super("clearListCache", new int[] {0}, "clearListCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block, so a failure here reaches the script unwrapped.
        getSiteCache(ctx).getListCache().clear();

        return null;
    }
}
