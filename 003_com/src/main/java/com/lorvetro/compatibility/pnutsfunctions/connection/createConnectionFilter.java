/*
 * Script function for connection queries: after defined() accepts the argument count, exec
 * constructs a ConnectionFilter around the server from the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.connection;

import com.lorvetro.compatibility.client.ConnectionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createConnectionFilter(); returns a new, empty ConnectionFilter bound to the
 * current server.
 */
public class createConnectionFilter extends PnutsFunctionEx {

    public createConnectionFilter() {
        // Registers the script name, the single accepted argument count of zero and the signature
        // text with the base class.
        super("createConnectionFilter", new int[] {0}, "createConnectionFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ConnectionFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
