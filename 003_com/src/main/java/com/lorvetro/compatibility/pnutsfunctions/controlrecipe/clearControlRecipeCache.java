package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearControlRecipeCache(); empties the control recipe cache of the site, so the
 * next lookups read from the server.
 */
public class clearControlRecipeCache extends PnutsFunctionEx {

    public clearControlRecipeCache() {
        super("clearControlRecipeCache", new int[] {0}, "clearControlRecipeCache()");
    }

    /**
     * Returns null once the cache is emptied. A call with an argument count that defined rejects
     * goes to undefined and clears nothing.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getControlRecipeCache().clear();

        return null;
    }
}
