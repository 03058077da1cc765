package com.lorvetro.compatibility.pnutsfunctions.site;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearSiteCache(); empties the site cache of the site, so the next lookups read
 * from the server.
 */
public class clearSiteCache extends PnutsFunctionEx {

    public clearSiteCache() {
        super("clearSiteCache", new int[] {0}, "clearSiteCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Only the inner site cache is cleared; no try block, so failures reach the script
        // unwrapped.
        getSiteCache(ctx).getSiteCache().clear();

        return null;
    }
}
