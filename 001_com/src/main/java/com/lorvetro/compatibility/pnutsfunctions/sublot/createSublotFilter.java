/*
 * Builds a new SublotFilter tied to the server of the calling script context and returns it; the
 * script function takes no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.client.SublotFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createSublotFilter(); returns a new, empty SublotFilter bound to the current
 * server.
 */
public class createSublotFilter extends PnutsFunctionEx {

    public createSublotFilter() {
        super("createSublotFilter", new int[] {0}, "createSublotFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new SublotFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any exception from obtaining the server or building the filter reaches the script as
            // a PnutsException with the context.
            throw new PnutsException(e, ctx);
        }
    }
}
