package com.lorvetro.compatibility.pnutsfunctions.hierarchy;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearHierarchyCache(); empties the hierarchy cache of the site, so the next
 * lookups read from the server.
 */
public class clearHierarchyCache extends PnutsFunctionEx {

    public clearHierarchyCache() {
        // { 0 } means the function takes no arguments.
        super("clearHierarchyCache", new int[] {0}, "clearHierarchyCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getHierarchyCache().clear();

        // Called only for its effect; it always returns null.
        return null;
    }
}
