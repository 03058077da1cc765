package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearUserGroupCache(); empties the user group cache of the site, so the next
 * lookups read from the server.
 */
public class clearUserGroupCache extends PnutsFunctionEx {

    public clearUserGroupCache() {
        super("clearUserGroupCache", new int[] {0}, "clearUserGroupCache()");
    }

    /**
     * Takes no arguments and clears only the site cache of user groups.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getUserGroupCache().clear();

        // Always returns null after a clear.
        return null;
    }
}
