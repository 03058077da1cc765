/*
 * Builds an AreaFilter for a script: exec first checks the argument count against the zero
 * declared in the constructor, then constructs the filter on the context's server.
 */
package com.lorvetro.compatibility.pnutsfunctions.area;

import com.lorvetro.compatibility.client.AreaFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createAreaFilter(); returns a new, empty AreaFilter bound to the current server.
 */
public class createAreaFilter extends PnutsFunctionEx {

    public createAreaFilter() {
        super("createAreaFilter", new int[] {0}, "createAreaFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            // On a rejected argument count the script receives null after undefined() has handled
            // the arguments.
            return null;
        }

        try {
            return new AreaFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
