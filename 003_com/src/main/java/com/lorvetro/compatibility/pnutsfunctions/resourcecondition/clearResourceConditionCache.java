package com.lorvetro.compatibility.pnutsfunctions.resourcecondition;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearResourceConditionCache(); empties the resource condition cache of the site,
 * so the next lookups read from the server.
 */
public class clearResourceConditionCache extends PnutsFunctionEx {

    public clearResourceConditionCache() {
        super("clearResourceConditionCache", new int[] {0}, "clearResourceConditionCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This sits outside any try block, so a failure here reaches the script without
        // PnutsException wrapping.
        getSiteCache(ctx).getResourceConditionCache().clear();

        return null;
    }
}
