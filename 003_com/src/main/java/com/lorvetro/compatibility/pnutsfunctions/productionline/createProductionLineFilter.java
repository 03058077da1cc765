/*
 * Exposes ProductionLineFilter construction to scripts as a no-argument function; exec first
 * checks the argument count, then builds the filter from the calling context's server.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProductionLineFilter(); returns a new, empty ProductionLineFilter bound to
 * the current server.
 */
public class createProductionLineFilter extends PnutsFunctionEx {

    public createProductionLineFilter() {
        super("createProductionLineFilter", new int[] {0}, "createProductionLineFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Any exception from getServer or the filter constructor reaches the script as a
        // PnutsException tied to ctx.
        try {
            return new ProductionLineFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
