/*
 * Lets a script call with no arguments obtain a MessagesFilter built on the server taken from its
 * context.
 */
package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.client.MessagesFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createMessagesFilter(); returns a new, empty MessagesFilter bound to the current
 * server.
 */
public class createMessagesFilter extends PnutsFunctionEx {

    public createMessagesFilter() {
        super("createMessagesFilter", new int[] {0}, "createMessagesFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Arity is checked before the server is touched, so a call with arguments returns null
        // through undefined and no filter is constructed.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new MessagesFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
