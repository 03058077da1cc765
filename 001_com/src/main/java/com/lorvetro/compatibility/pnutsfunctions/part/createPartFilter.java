/*
 * Builds a new PartFilter tied to the server of the calling script context and returns it; the
 * script function takes no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.part;

import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createPartFilter(); returns a new, empty PartFilter bound to the current server.
 */
public class createPartFilter extends PnutsFunctionEx {

    public createPartFilter() {
        super("createPartFilter", new int[] {0}, "createPartFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any argument count other than the zero declared in the constructor is passed to
        // undefined, and null is returned if that returns.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new PartFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
