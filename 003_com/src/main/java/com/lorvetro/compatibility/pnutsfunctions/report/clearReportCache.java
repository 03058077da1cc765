package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearReportCache(); empties the report cache of the site, so the next lookups
 * read from the server.
 */
public class clearReportCache extends PnutsFunctionEx {

    public clearReportCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearReportCache", new int[] {0}, "clearReportCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null without clearing anything.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getReportCache().clear();

        return null;
    }
}
