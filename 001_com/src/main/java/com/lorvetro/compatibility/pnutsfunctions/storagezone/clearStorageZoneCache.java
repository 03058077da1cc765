package com.lorvetro.compatibility.pnutsfunctions.storagezone;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearStorageZoneCache(); empties the storage zone cache of the site, so the next
 * lookups read from the server.
 */
public class clearStorageZoneCache extends PnutsFunctionEx {

    public clearStorageZoneCache() {
        super("clearStorageZoneCache", new int[] {0}, "clearStorageZoneCache()");
    }

    /**
     * Takes no arguments and returns null. The clear call is not inside a try block, so its
     * exceptions reach the script unwrapped.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getStorageZoneCache().clear();

        return null;
    }
}
