package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearPartClassCache(); empties the part class cache of the site, so the next
 * lookups read from the server.
 */
public class clearPartClassCache extends PnutsFunctionEx {

    public clearPartClassCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearPartClassCache", new int[] {0}, "clearPartClassCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null without clearing anything.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getPartClassCache().clear();

        return null;
    }
}
