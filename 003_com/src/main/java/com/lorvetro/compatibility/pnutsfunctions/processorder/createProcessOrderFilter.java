/*
 * Produces a ProcessOrderFilter for the server of the calling script context each time the
 * function is called with no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.ProcessOrderFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProcessOrderFilter(); returns a new, empty ProcessOrderFilter bound to the
 * current server.
 */
public class createProcessOrderFilter extends PnutsFunctionEx {

    public createProcessOrderFilter() {
        // The name, the accepted argument counts ({0}, so none) and the usage text are registered
        // here and must agree with the zero-argument exec below.
        super("createProcessOrderFilter", new int[] {0}, "createProcessOrderFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ProcessOrderFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
