package com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearLabelDataDefinitionCache(); empties the label data definition cache of the
 * site, so the next lookups read from the server.
 */
public class clearLabelDataDefinitionCache extends PnutsFunctionEx {

    public clearLabelDataDefinitionCache() {
        // Zero is the only accepted argument count. Other counts go to undefined().
        super("clearLabelDataDefinitionCache", new int[] {0}, "clearLabelDataDefinitionCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This runs outside any try block. An exception from the site cache reaches the script
        // unwrapped, not as a PnutsException.
        getSiteCache(ctx).getLabelDataDefinitionCache().clear();

        // The script gets null. The call is made only for its effect on the cache.
        return null;
    }
}
