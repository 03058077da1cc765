package com.lorvetro.compatibility.pnutsfunctions.storageunitclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearStorageUnitClassCache(); empties the storage unit class cache of the site,
 * so the next lookups read from the server.
 */
public class clearStorageUnitClassCache extends PnutsFunctionEx {

    public clearStorageUnitClassCache() {
        super("clearStorageUnitClassCache", new int[] {0}, "clearStorageUnitClassCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block, so an exception from the cache reaches the script unwrapped
        // rather than as a PnutsException.
        getSiteCache(ctx).getStorageUnitClassCache().clear();

        return null;
    }
}
