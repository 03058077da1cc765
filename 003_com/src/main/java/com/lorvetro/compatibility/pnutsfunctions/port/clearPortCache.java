package com.lorvetro.compatibility.pnutsfunctions.port;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearPortCache(); empties the port cache of the site, so the next lookups read
 * from the server.
 */
public class clearPortCache extends PnutsFunctionEx {

    public clearPortCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearPortCache", new int[] {0}, "clearPortCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null without clearing anything.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getPortCache().clear();

        return null;
    }
}
