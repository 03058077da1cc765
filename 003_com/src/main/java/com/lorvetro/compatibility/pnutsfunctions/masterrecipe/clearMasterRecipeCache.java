package com.lorvetro.compatibility.pnutsfunctions.masterrecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearMasterRecipeCache(); empties the master recipe cache of the site, so the
 * next lookups read from the server.
 */
public class clearMasterRecipeCache extends PnutsFunctionEx {

    /**
     * Registers the script name with zero as the only accepted argument count.
     */
    public clearMasterRecipeCache() {
        super("clearMasterRecipeCache", new int[] {0}, "clearMasterRecipeCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call with an argument count that defined rejects goes to undefined and returns null,
        // leaving the cache untouched.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getMasterRecipeCache().clear();

        return null;
    }
}
