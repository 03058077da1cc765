/*
 * Lets scripts create a ProductionLineHistoryFilter with no arguments; each call to exec makes a
 * fresh filter from the server that getServer finds in the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.ProductionLineHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProductionLineHistoryFilter(); returns a new, empty
 * ProductionLineHistoryFilter bound to the current server.
 */
public class createProductionLineHistoryFilter extends PnutsFunctionEx {

    public createProductionLineHistoryFilter() {
        super("createProductionLineHistoryFilter", new int[] {0}, "createProductionLineHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // When defined rejects the count, undefined handles the call and exec returns null, so no
        // filter is made.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ProductionLineHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
