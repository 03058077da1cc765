package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearUserCache(); empties the user cache of the site, so the next lookups read
 * from the server.
 */
public class clearUserCache extends PnutsFunctionEx {

    public clearUserCache() {
        super("clearUserCache", new int[] {0}, "clearUserCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // With any arguments the call goes to undefined, and the user cache stays as it is.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getUserCache().clear();

        return null;
    }
}
