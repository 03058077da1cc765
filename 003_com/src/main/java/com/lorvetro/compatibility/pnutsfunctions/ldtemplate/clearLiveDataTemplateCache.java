package com.lorvetro.compatibility.pnutsfunctions.ldtemplate;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearLiveDataTemplateCache(); empties the live data template cache of the site,
 * so the next lookups read from the server.
 */
public class clearLiveDataTemplateCache extends PnutsFunctionEx {

    public clearLiveDataTemplateCache() {
        // Zero is the only accepted argument count. Other counts go to undefined().
        super("clearLiveDataTemplateCache", new int[] {0}, "clearLiveDataTemplateCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block, so a failure here reaches the script unwrapped.
        getSiteCache(ctx).getLdTemplateCache().clear();

        // The script gets null. The call is made only for its effect on the cache.
        return null;
    }
}
