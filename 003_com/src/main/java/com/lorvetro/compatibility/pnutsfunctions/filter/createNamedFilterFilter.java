/*
 * Answers a no-argument script call with a NamedFilterFilter built on the server from the script
 * context, once the argument count has been checked.
 */
package com.lorvetro.compatibility.pnutsfunctions.filter;

import com.lorvetro.compatibility.client.NamedFilterFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createNamedFilterFilter(); returns a new, empty NamedFilterFilter bound to the
 * current server.
 */
public class createNamedFilterFilter extends PnutsFunctionEx {

    public createNamedFilterFilter() {
        super("createNamedFilterFilter", new int[] {0}, "createNamedFilterFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new NamedFilterFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Errors from getServer or the filter constructor reach the script as a PnutsException
            // carrying this context.
            throw new PnutsException(e, ctx);
        }
    }
}
