/*
 * Builds a new SublotRelationFilter tied to the server of the calling script context and returns
 * it; the script function accepts no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublotrelation;

import com.lorvetro.compatibility.client.SublotRelationFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createSublotRelationFilter(); returns a new, empty SublotRelationFilter bound to
 * the current server.
 */
public class createSublotRelationFilter extends PnutsFunctionEx {

    public createSublotRelationFilter() {
        super("createSublotRelationFilter", new int[] {0}, "createSublotRelationFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new SublotRelationFilter(getServer(ctx));
        }
        catch (Exception e) {
            // A failure in getting the server or constructing the filter is rethrown as a
            // PnutsException bound to the context.
            throw new PnutsException(e, ctx);
        }
    }
}
