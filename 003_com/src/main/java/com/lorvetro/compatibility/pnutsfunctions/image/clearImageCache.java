package com.lorvetro.compatibility.pnutsfunctions.image;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearImageCache(); empties the image cache of the site, so the next lookups read
 * from the server.
 */
public class clearImageCache extends PnutsFunctionEx {

    public clearImageCache() {
        // { 0 } means the function takes no arguments.
        super("clearImageCache", new int[] {0}, "clearImageCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getImageCache().clear();

        // Called only for its effect; it always returns null.
        return null;
    }
}
