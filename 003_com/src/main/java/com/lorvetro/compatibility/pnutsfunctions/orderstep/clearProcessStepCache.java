package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearProcessStepCache(); empties the process step cache of the site, so the next
 * lookups read from the server.
 */
public class clearProcessStepCache extends PnutsFunctionEx {

    public clearProcessStepCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearProcessStepCache", new int[] {0}, "clearProcessStepCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null, leaving the process step cache
        // as it was.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getProcessStepCache().clear();

        return null;
    }
}
