package com.lorvetro.compatibility.pnutsfunctions.taskgroup;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearTaskGroupCache(); empties the task group cache of the site, so the next
 * lookups read from the server.
 */
public class clearTaskGroupCache extends PnutsFunctionEx {

    public clearTaskGroupCache() {
        super("clearTaskGroupCache", new int[] {0}, "clearTaskGroupCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // No try block, so an exception here is not wrapped. Other caches of the site stay filled.
        getSiteCache(ctx).getTaskGroupCache().clear();

        return null;
    }
}
