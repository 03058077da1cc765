package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearLabelHistoryCache(); empties the label history cache of the site, so the
 * next lookups read from the server.
 */
public class clearLabelHistoryCache extends PnutsFunctionEx {

    public clearLabelHistoryCache() {
        // { 0 } means the function takes no arguments.
        super("clearLabelHistoryCache", new int[] {0}, "clearLabelHistoryCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Only the label history cache is emptied; the label cache is left as it is.
        getSiteCache(ctx).getLabelHistoryCache().clear();

        return null;
    }
}
