package com.lorvetro.compatibility.pnutsfunctions.namedpath;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearNamedPathCache(); empties the named path cache of the site, so the next
 * lookups read from the server.
 */
public class clearNamedPathCache extends PnutsFunctionEx {

    public clearNamedPathCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearNamedPathCache", new int[] {0}, "clearNamedPathCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null without clearing anything.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getNamedPathCache().clear();

        return null;
    }
}
