package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearSublotCache(); empties the sublot cache of the site, so the next lookups
 * read from the server.
 */
public class clearSublotCache extends PnutsFunctionEx {

    public clearSublotCache() {
        super("clearSublotCache", new int[] {0}, "clearSublotCache()");
    }

    /**
     * Takes no arguments and always returns null. An exception from clear is not wrapped, since
     * there is no try block here.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getSublotCache().clear();

        return null;
    }
}
