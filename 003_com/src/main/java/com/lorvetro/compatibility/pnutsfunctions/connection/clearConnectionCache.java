package com.lorvetro.compatibility.pnutsfunctions.connection;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearConnectionCache(); empties the connection cache of the site, so the next
 * lookups read from the server.
 */
public class clearConnectionCache extends PnutsFunctionEx {

    public clearConnectionCache() {
        super("clearConnectionCache", new int[] {0}, "clearConnectionCache()");
    }

    /**
     * Returns null after clearing. Any argument count that defined rejects is handed to undefined,
     * and the cache is left untouched.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getConnectionCache().clear();

        return null;
    }
}
