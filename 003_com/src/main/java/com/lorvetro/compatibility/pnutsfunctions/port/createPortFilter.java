/*
 * Gives scripts a PortFilter built on their context's server through a call that takes no
 * arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.port;

import com.lorvetro.compatibility.client.PortFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createPortFilter(); returns a new, empty PortFilter bound to the current server.
 */
public class createPortFilter extends PnutsFunctionEx {

    public createPortFilter() {
        super("createPortFilter", new int[] {0}, "createPortFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any call that passes arguments skips construction: undefined receives the arguments and
        // the function yields null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new PortFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
