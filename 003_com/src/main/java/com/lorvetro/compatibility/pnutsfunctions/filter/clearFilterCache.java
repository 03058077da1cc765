package com.lorvetro.compatibility.pnutsfunctions.filter;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearFilterCache(); empties the named filter cache of the site, so the next
 * lookups read from the server.
 */
public class clearFilterCache extends PnutsFunctionEx {

    public clearFilterCache() {
        super("clearFilterCache", new int[] {0}, "clearFilterCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block here, so an exception from the cache reaches the script as thrown.
        // The function always returns null.
        getSiteCache(ctx).getNamedFilterCache().clear();

        return null;
    }
}
