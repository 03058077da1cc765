package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearReportDataDefinitionCache(); empties the report data definition cache of the
 * site, so the next lookups read from the server.
 */
public class clearReportDataDefinitionCache extends PnutsFunctionEx {

    public clearReportDataDefinitionCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearReportDataDefinitionCache", new int[] {0}, "clearReportDataDefinitionCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null, leaving the data definition
        // cache as it was.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getReportDataDefinitionCache().clear();

        return null;
    }
}
