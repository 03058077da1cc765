package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearTestDefinitionCache(); empties the test definition cache of the site, so the
 * next lookups read from the server.
 */
public class clearTestDefinitionCache extends PnutsFunctionEx {

    public clearTestDefinitionCache() {
        super("clearTestDefinitionCache", new int[] {0}, "clearTestDefinitionCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This sits outside any try block, so a failure here reaches the script unwrapped.
        getSiteCache(ctx).getTestDefinitionCache().clear();

        return null;
    }
}
