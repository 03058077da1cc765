package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearDataDictionaryClassCache(); empties the data dictionary class cache of the
 * site, so the next lookups read from the server.
 */
public class clearDataDictionaryClassCache extends PnutsFunctionEx {

    public clearDataDictionaryClassCache() {
        super("clearDataDictionaryClassCache", new int[] {0}, "clearDataDictionaryClassCache()");
    }

    /**
     * Returns null after clearing. A call with an argument count that defined rejects is handed to
     * undefined, and the data dictionary class cache is kept.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getDataDictionaryClassCache().clear();

        return null;
    }
}
