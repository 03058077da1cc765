package com.lorvetro.compatibility.pnutsfunctions.editortask;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearEditorTaskCache(); empties the editor task cache of the site, so the next
 * lookups read from the server.
 */
public class clearEditorTaskCache extends PnutsFunctionEx {

    public clearEditorTaskCache() {
        super("clearEditorTaskCache", new int[] {0}, "clearEditorTaskCache()");
    }

    /**
     * Returns null once the cache is cleared. A call whose argument count defined rejects goes to
     * undefined, and the editor task cache stays.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getEditorTaskCache().clear();

        return null;
    }
}
