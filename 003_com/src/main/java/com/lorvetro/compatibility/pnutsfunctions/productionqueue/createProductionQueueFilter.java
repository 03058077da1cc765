/*
 * Wraps the ProductionQueueFilter constructor as a zero-argument script function, checking the
 * argument count before asking the context for its server.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.client.ProductionQueueFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProductionQueueFilter(); returns a new, empty ProductionQueueFilter bound
 * to the current server.
 */
public class createProductionQueueFilter extends PnutsFunctionEx {

    public createProductionQueueFilter() {
        // Passes the script name, the count list {0} and the call form string to the base class;
        // exec's defined check is then given args.length.
        super("createProductionQueueFilter", new int[] {0}, "createProductionQueueFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ProductionQueueFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
