package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearReportDesignCache(); empties the report design cache of the site, so the
 * next lookups read from the server.
 */
public class clearReportDesignCache extends PnutsFunctionEx {

    public clearReportDesignCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearReportDesignCache", new int[] {0}, "clearReportDesignCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null, leaving the design cache as it
        // was.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getReportDesignCache().clear();

        return null;
    }
}
