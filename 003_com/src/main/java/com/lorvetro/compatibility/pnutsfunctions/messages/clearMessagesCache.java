package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearMessagesCache(); empties the messages cache of the site, so the next lookups
 * read from the server.
 */
public class clearMessagesCache extends PnutsFunctionEx {

    public clearMessagesCache() {
        // Registers the script name with zero as the only accepted argument count.
        super("clearMessagesCache", new int[] {0}, "clearMessagesCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Rejected argument counts go to undefined and return null without clearing anything.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getMessagesCache().clear();

        return null;
    }
}
