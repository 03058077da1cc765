package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearLabelCache(); empties the label cache of the site, so the next lookups read
 * from the server.
 */
public class clearLabelCache extends PnutsFunctionEx {

    public clearLabelCache() {
        // { 0 } means the function takes no arguments.
        super("clearLabelCache", new int[] {0}, "clearLabelCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getLabelCache().clear();

        // Called only for its effect; it always returns null.
        return null;
    }
}
