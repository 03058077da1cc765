package com.lorvetro.compatibility.pnutsfunctions.unitofmeasure;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearUnitOfMeasureCache(); empties the unit of measure cache of the site, so the
 * next lookups read from the server.
 */
public class clearUnitOfMeasureCache extends PnutsFunctionEx {

    public clearUnitOfMeasureCache() {
        super("clearUnitOfMeasureCache", new int[] {0}, "clearUnitOfMeasureCache()");
    }

    /**
     * Takes no arguments and clears only the site cache; nothing on the server is changed.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getUnitOfMeasureCache().clear();

        // Always returns null after a clear.
        return null;
    }
}
