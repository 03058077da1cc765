package com.lorvetro.compatibility.pnutsfunctions.storageunit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearStorageUnitCache(); empties the storage unit cache of the site, so the next
 * lookups read from the server.
 */
public class clearStorageUnitCache extends PnutsFunctionEx {

    public clearStorageUnitCache() {
        super("clearStorageUnitCache", new int[] {0}, "clearStorageUnitCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block, so an exception from the cache reaches the script as thrown, not
        // as a PnutsException.
        getSiteCache(ctx).getStorageUnitCache().clear();

        return null;
    }
}
