package com.lorvetro.compatibility.pnutsfunctions.station;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearStationCache(); empties the station cache of the site, so the next lookups
 * read from the server.
 */
public class clearStationCache extends PnutsFunctionEx {

    public clearStationCache() {
        super("clearStationCache", new int[] {0}, "clearStationCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // No try block, so an exception here is not wrapped. Other caches of the site stay filled.
        getSiteCache(ctx).getStationCache().clear();

        return null;
    }
}
