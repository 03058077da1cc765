/*
 * Provides scripts with a zero-argument function that returns a new SemanticPropertySetFilter for
 * the server found in the calling context; each call makes its own filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset;

import com.lorvetro.compatibility.client.SemanticPropertySetFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createSemanticPropertySetFilter(); returns a new, empty SemanticPropertySetFilter
 * bound to the current server.
 */
public class createSemanticPropertySetFilter extends PnutsFunctionEx {

    public createSemanticPropertySetFilter() {
        super("createSemanticPropertySetFilter", new int[] {0}, "createSemanticPropertySetFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // If defined rejects args.length, undefined deals with the call and the function yields
        // null instead of a filter.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new SemanticPropertySetFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
