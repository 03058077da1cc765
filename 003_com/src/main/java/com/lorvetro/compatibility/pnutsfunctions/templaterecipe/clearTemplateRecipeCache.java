package com.lorvetro.compatibility.pnutsfunctions.templaterecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearTemplateRecipeCache(); empties the template recipe cache of the site, so the
 * next lookups read from the server.
 */
public class clearTemplateRecipeCache extends PnutsFunctionEx {

    public clearTemplateRecipeCache() {
        super("clearTemplateRecipeCache", new int[] {0}, "clearTemplateRecipeCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This sits outside any try block, so a failure here reaches the script unwrapped.
        getSiteCache(ctx).getTemplateRecipeCache().clear();

        return null;
    }
}
