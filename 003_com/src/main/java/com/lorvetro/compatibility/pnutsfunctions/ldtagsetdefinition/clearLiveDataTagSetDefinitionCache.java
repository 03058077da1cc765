package com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearLiveDataTagSetDefinitionCache(); empties the live data tag set definition
 * cache of the site, so the next lookups read from the server.
 */
public class clearLiveDataTagSetDefinitionCache extends PnutsFunctionEx {

    public clearLiveDataTagSetDefinitionCache() {
        // Zero is the only accepted argument count. Other counts go to undefined().
        super("clearLiveDataTagSetDefinitionCache", new int[] {0}, "clearLiveDataTagSetDefinitionCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block, so an exception from the site cache reaches the script unwrapped.
        getSiteCache(ctx).getLdTagSetDefinitionCache().clear();

        // The script gets null. The call is made only for its effect on the cache.
        return null;
    }
}
