package com.lorvetro.compatibility.pnutsfunctions.workschedule;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearWorkScheduleCache(); empties the work schedule cache of the site, so the
 * next lookups read from the server.
 */
public class clearWorkScheduleCache extends PnutsFunctionEx {

    public clearWorkScheduleCache() {
        super("clearWorkScheduleCache", new int[] {0}, "clearWorkScheduleCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // An argument count the function does not take goes to undefined, and the cache is left
        // alone.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This is not wrapped in a try, so an exception from it reaches the script unwrapped.
        getSiteCache(ctx).getWorkScheduleCache().clear();

        return null;
    }
}
