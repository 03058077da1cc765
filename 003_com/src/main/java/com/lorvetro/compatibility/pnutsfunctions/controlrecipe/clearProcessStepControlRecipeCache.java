package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearProcessStepControlRecipeCache(); empties the process step control recipe
 * cache of the site, so the next lookups read from the server.
 */
public class clearProcessStepControlRecipeCache extends PnutsFunctionEx {

    public clearProcessStepControlRecipeCache() {
        super("clearProcessStepControlRecipeCache", new int[] {0}, "clearProcessStepControlRecipeCache()");
    }

    /**
     * Returns null after clearing. If defined rejects the argument count, the call goes to
     * undefined and the process step control recipe cache is kept.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getProcessStepControlRecipeCache().clear();

        return null;
    }
}
