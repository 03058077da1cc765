package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearATDefinitionCache(); empties the AT definition cache of the site, so the
 * next lookups read from the server.
 */
public class clearATDefinitionCache extends PnutsFunctionEx {

    public clearATDefinitionCache() {
        // Registers the name, zero as the only accepted argument count, and the usage text.
        super("clearATDefinitionCache", new int[] {0}, "clearATDefinitionCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A wrong argument count goes to undefined() and returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getATDefinitionCache().clear();

        return null;
    }
}
