package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearOrderStepCache(); empties the order step cache of the site, so the next
 * lookups read from the server.
 */
public class clearOrderStepCache extends PnutsFunctionEx {

    public clearOrderStepCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearOrderStepCache", new int[] {0}, "clearOrderStepCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null without clearing anything.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getOrderStepCache().clear();

        return null;
    }
}
