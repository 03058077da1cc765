package com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearSemanticPropertySetCache(); empties the semantic property set cache of the
 * site, so the next lookups read from the server.
 */
public class clearSemanticPropertySetCache extends PnutsFunctionEx {

    public clearSemanticPropertySetCache() {
        super("clearSemanticPropertySetCache", new int[] {0}, "clearSemanticPropertySetCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This sits outside any try block, so a failure here reaches the script without
        // PnutsException wrapping.
        getSiteCache(ctx).getSemanticPropertySetCache().clear();

        return null;
    }
}
