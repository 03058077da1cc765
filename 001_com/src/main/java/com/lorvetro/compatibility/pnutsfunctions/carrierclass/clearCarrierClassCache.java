package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearCarrierClassCache(); empties the carrier class cache of the site, so the
 * next lookups read from the server.
 */
public class clearCarrierClassCache extends PnutsFunctionEx {

    public clearCarrierClassCache() {
        // Declared with no arguments.
        super("clearCarrierClassCache", new int[] {0}, "clearCarrierClassCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block here, so an exception from the cache reaches the script unwrapped
        // rather than as a PnutsException.
        getSiteCache(ctx).getCarrierClassCache().clear();

        return null;
    }
}
