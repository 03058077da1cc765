/*
 * Script function body for box queries: exec validates the argument count, then builds a BoxFilter
 * on the server from the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createBoxFilter(); returns a new, empty BoxFilter bound to the current server.
 */
public class createBoxFilter extends PnutsFunctionEx {

    public createBoxFilter() {
        super("createBoxFilter", new int[] {0}, "createBoxFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            // Calls with a count not accepted by defined() are passed to undefined() and return
            // null here.
            undefined(args, ctx);
            return null;
        }

        try {
            return new BoxFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
