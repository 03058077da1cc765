/*
 * Exposes UnitBomFilter construction to Pnuts scripts: exec checks the argument count with
 * defined, builds the filter on the context's server, and rethrows any exception raised while
 * building it as a PnutsException tied to the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.UnitBomFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUnitBomFilter(); returns a new, empty UnitBomFilter bound to the current
 * server.
 */
public class createUnitBomFilter extends PnutsFunctionEx {

    public createUnitBomFilter() {
        super("createUnitBomFilter", new int[] {0}, "createUnitBomFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call with an argument count that defined rejects is handed to undefined, and the
        // script gets null rather than a filter.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new UnitBomFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
