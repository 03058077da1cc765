/*
 * Returns a separate LocationFilter for each script call, built from the server that the script
 * context holds.
 */
package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.client.LocationFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLocationFilter(); returns a new, empty LocationFilter bound to the current
 * server.
 */
public class createLocationFilter extends PnutsFunctionEx {

    public createLocationFilter() {
        super("createLocationFilter", new int[] {0}, "createLocationFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LocationFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Exceptions from getServer or the filter constructor are rethrown as PnutsException
            // with the context, so the script engine reports them.
            throw new PnutsException(e, ctx);
        }
    }
}
