/*
 * Exposes SemanticPropertyFilter creation as a script function without arguments; the argument
 * check runs before the server lookup, so a rejected call returns before getServer is reached.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticproperty;

import com.lorvetro.compatibility.client.SemanticPropertyFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createSemanticPropertyFilter(); returns a new, empty SemanticPropertyFilter bound
 * to the current server.
 */
public class createSemanticPropertyFilter extends PnutsFunctionEx {

    public createSemanticPropertyFilter() {
        super("createSemanticPropertyFilter", new int[] {0}, "createSemanticPropertyFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new SemanticPropertyFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
