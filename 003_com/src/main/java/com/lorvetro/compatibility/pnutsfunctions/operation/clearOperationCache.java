package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearOperationCache(); empties the operation cache of the site, so the next
 * lookups read from the server.
 */
public class clearOperationCache extends PnutsFunctionEx {

    public clearOperationCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearOperationCache", new int[] {0}, "clearOperationCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null without clearing anything.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getOperationCache().clear();

        return null;
    }
}
