/*
 * Hands scripts an InventoryBatchFilter made from the context's server; one new filter is built
 * per call and nothing is kept between calls.
 */
package com.lorvetro.compatibility.pnutsfunctions.inventorybatch;

import com.lorvetro.compatibility.client.InventoryBatchFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createInventoryBatchFilter(); returns a new, empty InventoryBatchFilter bound to
 * the current server.
 */
public class createInventoryBatchFilter extends PnutsFunctionEx {

    public createInventoryBatchFilter() {
        super("createInventoryBatchFilter", new int[] {0}, "createInventoryBatchFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new InventoryBatchFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any exception from getServer or the filter constructor is rethrown as a
            // PnutsException that carries the context, so the script sees a script error.
            throw new PnutsException(e, ctx);
        }
    }
}
