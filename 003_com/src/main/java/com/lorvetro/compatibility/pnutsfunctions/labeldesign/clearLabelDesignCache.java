package com.lorvetro.compatibility.pnutsfunctions.labeldesign;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearLabelDesignCache(); empties the label design cache of the site, so the next
 * lookups read from the server.
 */
public class clearLabelDesignCache extends PnutsFunctionEx {

    public clearLabelDesignCache() {
        // Zero is the only accepted argument count. Other counts go to undefined().
        super("clearLabelDesignCache", new int[] {0}, "clearLabelDesignCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // There is no try block, so a failure here reaches the script unwrapped.
        getSiteCache(ctx).getLabelDesignCache().clear();

        // The script gets null. The call is made only for its effect on the cache.
        return null;
    }
}
