package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearDCSDefinitionCache(); empties the DCS definition cache of the site, so the
 * next lookups read from the server.
 */
public class clearDCSDefinitionCache extends PnutsFunctionEx {

    public clearDCSDefinitionCache() {
        super("clearDCSDefinitionCache", new int[] {0}, "clearDCSDefinitionCache()");
    }

    /**
     * Returns null once the cache is emptied. A call whose argument count defined rejects goes to
     * undefined, and the DCS definition cache stays.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getDCSDefinitionCache().clear();

        return null;
    }
}
