package com.lorvetro.compatibility.pnutsfunctions.pallet;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearPalletCache(); empties the pallet cache of the site, so the next lookups
 * read from the server.
 */
public class clearPalletCache extends PnutsFunctionEx {

    public clearPalletCache() {
        super("clearPalletCache", new int[] {0}, "clearPalletCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // No try block wraps this call, so an exception here is not wrapped in a PnutsException.
        getSiteCache(ctx).getPalletCache().clear();

        return null;
    }
}
