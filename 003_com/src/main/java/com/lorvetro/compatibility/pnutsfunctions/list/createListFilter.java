/*
 * Gives a script its own ListFilter, made from the server held in the context, each time the
 * function is called.
 */
package com.lorvetro.compatibility.pnutsfunctions.list;

import com.lorvetro.compatibility.client.ListFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createListFilter(); returns a new, empty ListFilter bound to the current server.
 */
public class createListFilter extends PnutsFunctionEx {

    public createListFilter() {
        // The zero in the array is the only accepted argument count, which makes the function
        // parameterless.
        super("createListFilter", new int[] {0}, "createListFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ListFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
