package com.lorvetro.compatibility.pnutsfunctions.semanticproperty;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearSemanticPropertyCache(); empties the semantic property cache of the site, so
 * the next lookups read from the server.
 */
public class clearSemanticPropertyCache extends PnutsFunctionEx {

    public clearSemanticPropertyCache() {
        super("clearSemanticPropertyCache", new int[] {0}, "clearSemanticPropertyCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This sits outside any try block, so a failure here reaches the script without
        // PnutsException wrapping.
        getSiteCache(ctx).getSemanticPropertyCache().clear();

        return null;
    }
}
