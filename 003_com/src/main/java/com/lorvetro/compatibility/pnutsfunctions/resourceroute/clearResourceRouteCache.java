package com.lorvetro.compatibility.pnutsfunctions.resourceroute;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearResourceRouteCache(); empties the resource route cache of the site, so the
 * next lookups read from the server.
 */
public class clearResourceRouteCache extends PnutsFunctionEx {

    public clearResourceRouteCache() {
        super("clearResourceRouteCache", new int[] {0}, "clearResourceRouteCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // No try block, so an exception here is not wrapped. The other caches of the site are left
        // as they are.
        getSiteCache(ctx).getResourceRouteCache().clear();

        return null;
    }
}
