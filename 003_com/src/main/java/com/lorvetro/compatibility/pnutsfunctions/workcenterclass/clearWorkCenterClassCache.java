package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearWorkCenterClassCache(); empties the work center class cache of the site, so
 * the next lookups read from the server.
 */
public class clearWorkCenterClassCache extends PnutsFunctionEx {

    public clearWorkCenterClassCache() {
        super("clearWorkCenterClassCache", new int[] {0}, "clearWorkCenterClassCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any argument count other than none leaves the work center class cache untouched and goes
        // to undefined, returning null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getWorkCenterClassCache().clear();

        return null;
    }
}
